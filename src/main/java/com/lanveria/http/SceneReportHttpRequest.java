/*
 * Reports payment-scene data to the server named by the scene URL in the caller's JSON. The whole
 * JSON is posted as one form field. The reply is parsed only so it can be logged. Nothing is
 * returned or stored, and failures are only printed.
 */
package com.lanveria.http;

import android.content.Context;

import com.lanveria.constant.ConstantValue;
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

public class SceneReportHttpRequest {

    // 方法，通过json格式的字符串，向服务器通知支付场景信息
    /**
     * 把支付场景json上报到scene url指定的服务器，并记录返回数据
     */
    public static void sendPHPRequest(Context mcontext, String json) {
        try {
            JSONObject jsonPost = new JSONObject(json);
            // A malformed input or a missing scene URL goes to the outer catch, and no request is
            // made.
            String url = jsonPost.getString(ConstantValue.PARAM_HTTP_SCENE_URL);

            JSONObject jsonResponse = null;

            HashMap<String, String> params = new HashMap<String, String>();
            // The input string is sent unchanged, including the URL it carries.
            params.put(ConstantValue.PARAM_API, json);
            HttpUtils hcb = new HttpUtils(mcontext);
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
                ControllerUtils.LOG_D("payLog", "支付场景成功后请求上报url:" + url);
                ControllerUtils.LOG_D("payLog", "支付场景成功后请求上报回调url:" + "jsonResponse:" + jsonResponse.toString());
            } catch (Exception e) {
                // A failed send or a reply that is not JSON ends here. It is printed and otherwise
                // ignored, so the caller gets no signal.
                e.printStackTrace();
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

}
