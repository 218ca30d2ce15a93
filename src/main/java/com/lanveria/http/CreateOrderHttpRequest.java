/*
 * Requests an order from the server and passes the result to PayConfigController. The caller's
 * JSON names the order URL and is posted unchanged as a single form field. The reply is checked
 * for a success status, and the order number is then paired with the payment number taken from the
 * request. The last request string and the last order map are kept in static fields, which each
 * call overwrites. A progress dialog is shown before the send; this method dismisses it only when
 * reading the reply fails.
 */
package com.lanveria.http;

import android.content.Context;
import android.widget.Toast;

import com.lanveria.constant.ConstantValue;
import com.lanveria.controller.PayConfigController;
import com.lanveria.ui.LanveriaPayProgressDialog;
import com.lanveria.util.ControllerUtils;
import com.lanveria.util.HttpUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class CreateOrderHttpRequest {

    // 类方法，通过json格式的字符串，向服务器请求订单
    /*
     * paramJson为请求订单的参数json字符串，其中order_url为订单接口地址。
     * 通过php服务器请求订单，处理服务器返回的订单号
     */
    private static String paramJson;
    /**
     * Null until the first status-1 reply. Each such reply replaces it with a new map. The map
     * holds "order_json" only when the order number is not "0", so a "0" reply leaves it empty.
     */
    private static HashMap<String, String> orderMap;

    public static HashMap<String, String> getOrderMap() {
        return orderMap;
    }
    
    /**
     * Returns the raw JSON of the latest call. It is stored before any parsing, so it is set even
     * when that JSON is malformed.
     */
    public static String getParamMap() {
        return paramJson;
    }

    public static void sendPHPRequest(Context mcontext, String json) {
        try {
            HashMap<String, String> params = new HashMap<String, String>();
            paramJson = json;
            JSONObject jsonPost = new JSONObject(json);
            String url = jsonPost.getString(ConstantValue.PARAM_HTTP_ORDER_URL);
            // The whole input string, URL included, becomes the value of the one PARAM_API field.
            params.put(ConstantValue.PARAM_API, json);
            HttpUtils hcb = new HttpUtils(mcontext);
            JSONObject jsonResponse = null;
            // Shown before the send. The success path and the server-error path do not dismiss it
            // here.
            LanveriaPayProgressDialog.getInstance(mcontext).show();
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
                ControllerUtils.LOG_D("payLog", "支付请求请求url:" + url);
                ControllerUtils.LOG_D("payLog", "支付请求回调url:" + "jsonResponse:" + jsonResponse.toString());

            } catch (Exception e) {
                // Any failure while sending or parsing ends here and leaves jsonResponse null. The
                // block below is then skipped, so no controller call and no toast happen.
                e.printStackTrace();
            }

            if (jsonResponse != null)
                try {
                    int orderStatus = jsonResponse.getInt(ConstantValue.PARAM_URL_STATUS);
                    // Only status 1 counts as success. Any other value passes the server's msg
                    // text to the controller as an error.
                    if (orderStatus == 1) {
                        orderMap = new HashMap<String, String>();
                        String tmp = jsonResponse.getString(ConstantValue.PARAM_URL_DATA);
                        // The data field holds a JSON object encoded as a string, so it is read as
                        // text and parsed a second time.
                        JSONObject jsonOrder = new JSONObject(tmp);
                        // An order number of "0" means no order was created and is reported as an
                        // error.
                        if (!"0".equals(jsonOrder.getString(ConstantValue.PARAM_URL_ORDER))) {
                            orderMap.put("order_json", jsonOrder.toString());

                            // The payment number comes from the original request JSON, not from
                            // the reply.
                            String paymentNum = jsonPost.getString(ConstantValue.PAYMENT_NUM);
                            PayConfigController.getInstance().orderByPayId(paymentNum,
                                    jsonOrder.getString(ConstantValue.PARAM_URL_ORDER));
                        } else {
                            PayConfigController.getInstance().httpErrorMsg("订单号不存在，请重新再试");
                        }
                    } else {
                        String msg = jsonResponse.getString(ConstantValue.PARAM_MSG);
                        PayConfigController.getInstance().httpErrorMsg(msg);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // A missing or mistyped key in the reply cancels the dialog and shows a
                    // network-error toast on mcontext.
                    LanveriaPayProgressDialog.getInstance(mcontext).cancel();
                    Toast.makeText(mcontext, "网络异常。请检查网络后重新再试", Toast.LENGTH_LONG).show();
                }  
        } catch (JSONException e1) {
            // Reached only when the input JSON is malformed or lacks the order URL. The dialog has
            // not been shown yet at that point.
            e1.printStackTrace();
        }

    }


}
