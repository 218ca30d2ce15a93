/*
 * Builds signed form requests for the ad server and sends them synchronously through HttpUtil.post
 * without a listener. Each request carries the app key, a Unix time in seconds as lt, and a sign.
 * The sign is the MD5 of the key, any extra fields, the time and the secret, concatenated in a
 * fixed order. The secret itself is never sent as a parameter.
 */
package com.lanveria.boyaaad.httpUtil;

import android.content.Context;
import android.util.Log;

import com.lanveria.boyaaad.Config;
import com.lanveria.boyaaad.network.request.RequestConfig;
import com.lanveria.boyaaad.util.EncryptionUtil;
import com.lanveria.boyaaad.util.PhoneInfoUtil;

import java.util.ArrayList;

import org.apache.http.message.BasicNameValuePair;

public class ServerApi {
    public static final String TAG = "ServerApi";
    public static HttpResult getTableAdInfo(String appKey, String appSecret, String appId,
            Context context) {
        ArrayList<BasicNameValuePair> paramsList = new ArrayList<BasicNameValuePair>();
        // Milliseconds are cut down to whole seconds, so 5 123 ms becomes 5. This same value is
        // both sent as lt and signed.
        long time = (long)(System.currentTimeMillis() / 1000);
        paramsList.add(new BasicNameValuePair("appkey", appKey));
        paramsList.add(new BasicNameValuePair("type", appId));
        paramsList.add(new BasicNameValuePair("lt", String.valueOf(time)));
        
        StringBuilder sb = new StringBuilder();
        // The sign input is appKey, appId, time and appSecret with no separators. For example,
        // "k", "7", 5 and "s" hash "k75s".
        sb.append(appKey).append(String.valueOf(appId)).append(String.valueOf(time)).append(appSecret);
        String sign = EncryptionUtil.md5(sb.toString());
        String ip = PhoneInfoUtil.getWifiIpAdress(context);
        // Falls back to the mobile-data address when the Wi-Fi address is null or empty.
        if (ip == null || ip.equals("")) {
            ip = PhoneInfoUtil.get3GIpAddress();
        }
        paramsList.add(new BasicNameValuePair("sign", sign));
        paramsList.add(new BasicNameValuePair("ip", ip));
        String lang = PhoneInfoUtil.getLanguagePhone(context);
        paramsList.add(new BasicNameValuePair("lang", lang));
        // An empty SERVER_BASE skips the request and returns null, so callers must handle null.
        HttpResult result = RequestConfig.SERVER_BASE.equals("") ? null : HttpUtil.post(
                RequestConfig.SERVER_BASE + Config.SERVER_AD, paramsList, context, null);
        if (result != null) {
            Log.d(TAG, "getTableAdInfo result" + new String(result.result));
        }
        return result;
    }

    public static HttpResult getAdSwitchInfo(String appKey, String appSecret,
            Context context) {
        ArrayList<BasicNameValuePair> paramsList = new ArrayList<BasicNameValuePair>();
        long time = (long)(System.currentTimeMillis() / 1000);
        paramsList.add(new BasicNameValuePair("appkey", appKey));
        paramsList.add(new BasicNameValuePair("lt", String.valueOf(time)));
        
        StringBuilder sb = new StringBuilder();
        // Signs appKey, time and appSecret only, since this request has no type field.
        sb.append(appKey).append(String.valueOf(time)).append(appSecret);
        String sign = EncryptionUtil.md5(sb.toString());
        paramsList.add(new BasicNameValuePair("sign", sign));
        // Posts to Config.SERVER_SWITCH directly, with no SERVER_BASE prefix and no empty check.
        HttpResult result = HttpUtil.post(Config.SERVER_SWITCH, paramsList, context, null);
        Log.d(TAG, "getAdSwitchInfo result" + new String(result.result));
        return result;
    }
}
