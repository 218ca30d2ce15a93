/*
 * Fetches the payment-channel configuration and hands it to PayConfigController. The param object
 * from the caller's JSON is extended with the device's line number, and the updated request is
 * posted to the config URL. On a status-1 reply, two static structures are rebuilt from the data
 * array. payConfigs maps each pay id to its limit and tips, and payConfigsId keeps the ids in
 * server order. One id may then be swapped to the front based on the current check type and
 * platform, after which parsePayConfig is called. Both fields stay null until the first success
 * and are replaced, not merged, on each later success.
 */
package com.lanveria.http;

import android.content.Context;
import android.telephony.TelephonyManager;

import com.lanveria.constant.ConstantValue;
import com.lanveria.controller.PayConfigController;
import com.lanveria.util.CommonUtils;
import com.lanveria.util.ControllerUtils;
import com.lanveria.util.HttpUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PayConfigHttpRequest {
    // 类方法，通过json格式的字符串，向服务器请求支付配置
    /*
     * json为请求支付配置的参数json字符串，其中config_url为支付配置接口地址，
     * param为请求参数（会附加本机号码）。
     * 
     * 通过php服务器请求支付配置，成功后保存各支付方式的limit和tips并交由PayConfigController解析
     */
    private static HashMap<String, HashMap<String, String>> payConfigs;
    /**
     * Built from the same ids as payConfigs. A repeated id appears twice here but only once in the
     * map, where the last entry wins.
     */
    private static ArrayList<String> payConfigsId; // 支付渠道的顺序

    public static ArrayList<String> getPayConfigsId() {
        return payConfigsId;
    }

    public static HashMap<String, HashMap<String, String>> getPayConfigs() {
        return payConfigs;
    }

    public static void sendPHPRequest(Context mcontext, String json) {
        try {
            JSONObject jsonPost = new JSONObject(json);
            String url = jsonPost.getString(ConstantValue.PARAM_HTTP_CONFIG_URL);
            // param arrives as a JSON string. It is parsed, extended, and put back at 156 as a
            // nested object, so the request that is sent carries an object rather than a string.
            String param = jsonPost.getString(ConstantValue.PARAM_PARAM);
            JSONObject jsonObject = new JSONObject(param);
            TelephonyManager tm = (TelephonyManager) mcontext.getSystemService(Context.TELEPHONY_SERVICE);
            // getLine1Number can return null. An empty string is sent in that case so the
            // telephone key is always present.
            String line1Number = tm.getLine1Number();
            if (line1Number == null)
                line1Number = "";
            jsonObject.put(ConstantValue.PARAM_TELEPHONE, line1Number);
            jsonPost.put(ConstantValue.PARAM_PARAM, jsonObject);

            HashMap<String, String> params = new HashMap<String, String>();
            // Unlike the other requests, this one posts the modified jsonPost rather than the
            // caller's original string.
            params.put(ConstantValue.PARAM_API, jsonPost.toString());
            HttpUtils hcb = new HttpUtils(mcontext);
            JSONObject jsonResponse = null;
            // Prints the full outgoing request to standard output.
            System.out.println(jsonPost.toString());
            try {
                String response_string;
                synchronized (hcb) {
                    List<BasicNameValuePair> postData = new ArrayList<BasicNameValuePair>();
                    Iterator iter = params.entrySet().iterator();
                    while (iter.hasNext()) {
                        Map.Entry entry = (Map.Entry) iter.next();
                        postData.add(new BasicNameValuePair((String) entry.getKey(), (String) entry.getValue()));
                    }
                    response_string = hcb.SendAndWaitResponse(postData, url);
                }

                jsonResponse = new JSONObject(response_string);
                ControllerUtils.LOG_D("payLog", "支付配置请求url:" + url);
                ControllerUtils.LOG_D("payLog", "支付配置请求回调url:" + "jsonResponse:" + jsonResponse.toString());
            } catch (Exception e) {
                // A send or parse failure leaves jsonResponse null. The fields then keep their
                // previous values and parsePayConfig is not called.
                e.printStackTrace();
            }

            try {
                if (jsonResponse != null) {
                    int orderStatus = jsonResponse.getInt(ConstantValue.PARAM_URL_STATUS);
                    // Any status other than 1 leaves both fields unchanged and skips the
                    // controller.
                    if (orderStatus == 1) {
                        payConfigs = new HashMap<String, HashMap<String, String>>();
                        payConfigsId = new ArrayList<String>();

                        // Here data is a real JSON array, unlike the string-encoded object in the
                        // order reply.
                        JSONArray jsonArray = jsonResponse.getJSONArray(ConstantValue.PARAM_URL_DATA);

                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                            // 按服务器下发顺序记录支付方式
                            String payId = jsonObject1.getString(ConstantValue.PARAM_PAY_CONFIG_ID);
                            payConfigsId.add(payId);
                            HashMap<String, String> map = new HashMap<String, String>();
                            map.put("limit", jsonObject1.getString(ConstantValue.PARAM_PAY_CONFIG_LIMIT));
                            map.put("tips", jsonObject1.getString(ConstantValue.PARAM_PAY_CONFIG_TIPS));
                            payConfigs.put(payId, map);
                        }

                        // 审核开关关闭时，把计费点支付方式调到第一位
                        int currentCheckType = CommonUtils.getCurrentCheckType();
                        ControllerUtils.LOG_D("payLog", "读取到当前审核状态为：" + currentCheckType);
                        int i;

                        // The loop looks for the platform's target pay id. A match breaks out of
                        // the label with i at that index. No match, or a check type other than 0,
                        // falls through to i = 0, meaning no swap. For example, with ids
                        // ["3","7","5"] and target 5, i = 2, and the swap gives ["5","7","3"]. A
                        // match already at index 0 also yields 0, which is correct because nothing
                        // needs to move.
                        label: {
                            if (currentCheckType == 0) {
                                for (i = 0; i < payConfigsId.size(); i++) {
                                    if (ConstantValue.PLATFORM_CURRENT == ConstantValue.PLATFORM_WDJNET)
                                    // 移动基地审核开关关时，需把计费点优先调整
                                    {
                                        if (Integer.parseInt(payConfigsId.get(i)) == ConstantValue.WDJNET_JIDI_PAY)
                                            break label;
                                    } else {
                                        if (Integer.parseInt(payConfigsId.get(i)) == ConstantValue.MOBILEPAY_PAY)
                                            break label;
                                    }
                                }
                            }
                            i = 0;
                        }
                        // This is a swap, not a rotation. The old first id takes the matched slot
                        // and every other position is unchanged.
                        if (i != 0) {
                            String firstId = payConfigsId.get(0).toString();
                            ControllerUtils.LOG_D("payLog", "交换前，第一个为：" + firstId);
                            payConfigsId.set(0, payConfigsId.get(i));
                            payConfigsId.set(i, firstId);
                            ControllerUtils.LOG_D("payLog", "交换后，第一个为：" + payConfigsId.get(0).toString());
                        }
                        // Called only after a status-1 reply has been fully stored and reordered.
                        PayConfigController.getInstance().parsePayConfig();
                    }
                }
            } catch (JSONException e) {
                // A missing field partway through the array leaves the fields partly filled and
                // skips parsePayConfig.
                e.printStackTrace();
            }
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
    }

}
