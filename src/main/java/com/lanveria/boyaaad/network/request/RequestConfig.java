/*
 * Builds signed request parameters for the ad server. Both builders write the app key, channel,
 * SDK version and a clock-adjusted timestamp into the caller's map. They then sort the keys, join
 * them as key=value pairs with &, URL-encode that whole string, append a comma and the SDK secret,
 * and take its MD5 as sn. createApi returns a GET URL ending in sn, while createPostApi stores sn
 * back into the map for use as a POST body. The static host fields are read, and partly written,
 * by ServerRequest, and the two report builders turn ad lists into JSON arrays.
 */
package com.lanveria.boyaaad.network.request;

import android.util.Log;

import com.lanveria.boyaaad.Entity.AdEntity;
import com.lanveria.boyaaad.admanager.AdDataManagement;
import com.lanveria.boyaaad.dao.LocalReportEntity;
import com.lanveria.boyaaad.service.FloatWindowService;
import com.lanveria.boyaaad.util.EncryptionUtil;
import com.lanveria.boyaaad.util.TimeFormatUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RequestConfig {
	public static final String SDK_VERSION = "3.2.0";
	// 发送请求的基本url
	public static String SERVER_BASE = "http://adserver.example/";
	/**
	 * Base used by ServerRequest for the ad, gold and event requests; it is empty until assigned.
	 */
	public static String NORMAL_IP = "";
    public static String ACTIVE_IP = "";
    /**
     * Host part taken from a report_sub_domain referrer value, but only when that value passes
     * ServerRequest's host-name check.
     */
    public static String PIECE_URL = "";
    public static String PIECE_URL_AFTER = "";
    

	/**
	 * 
	 * @Description: 拼接带签名 sn 的 GET 请求地址
	 * @param base 请求的网址
	 * @param function 请求的方法
	 * @param params 请求的参数
	 * @return String 完整的请求地址
	 */
	public static String createApi(String base, String function,
			Map<String, Object> params) {
        // oldParamsStr holds the raw values and is used only to compute the signature. paramsStr
        // holds the values that go into the returned URL. Both stay empty when params is null.
        String oldParamsStr = "";
        String paramsStr = "";
        StringBuilder str = new StringBuilder();
        StringBuilder strBuilder = new StringBuilder();
		if (params != null) {
			// The common fields are written into the caller's map, so the map must be mutable. Any
			// caller values under the same keys are replaced.
			params.put("app_key", AdDataManagement.LANVERIA_SDK_AD_ID);
			params.put("channel_name", AdDataManagement.LANVERIA_SDK_AD_CHANNEL);
			params.put("version", SDK_VERSION);
			// The timestamp is the first server time plus the elapsed seconds converted to
			// milliseconds. For example, a pastTime of 30 adds 30000 ms.
			params.put("timestamp", TimeFormatUtil
					.getTimeWithZone(FloatWindowService.firstServerTime
							+ FloatWindowService.pastTime * 1000L));

			Set<String> keySet = params.keySet();
			List<String> tempList = new ArrayList<String>();
			for (String key : keySet) {
				tempList.add(key);
			}
			// Sorting fixes the key order so the same string can be rebuilt to check sn. For
			// example, keys version, app_key and device are joined as
			// app_key=..&device=..&version=..
			Collections.sort(tempList);
			for (int i = 0; i < tempList.size(); i++) {
				String key = tempList.get(i);
				Object value = params.get(key);
				String oldValue = "";
				String encodeValue = "";
				if (value != null) {
					// Only these keys are URL-encoded inside the returned URL; every other value
					// goes in as-is. A null value still contributes key= with an empty value.
					if (key.equals("ad_type") || key.equals("timestamp")
							|| key.equals("device") || key.equals("ad_info")
							|| key.equals("event_time") || key.equals("package")) {
						try {
							encodeValue = URLEncoder.encode(value.toString(),
									"UTF-8");
							oldValue = value.toString();
						} catch (UnsupportedEncodingException e) {
							e.printStackTrace();
						}
					} else {
						oldValue = value.toString();
						encodeValue = value.toString();
					}
				}
				if (i != 0) {
					str.append("&");
					strBuilder.append("&");
				}
				str.append(key + "=" + oldValue);
				strBuilder.append(key + "=" + encodeValue);
			}
			oldParamsStr = str.toString();
			paramsStr = strBuilder.toString();
		}
		String sn = "";

		try {
			// The hash covers the raw-value string, URL-encoded as a whole, followed by a comma
			// and the secret. For example, a=1&b=x y is hashed as a%3D1%26b%3Dx+y,secret.
			sn = EncryptionUtil.md5(URLEncoder.encode(oldParamsStr, "UTF-8")
					+ "," + AdDataManagement.LANVERIA_SDK_AD_SEC);
			Log.i("ServerRequest",  URLEncoder.encode(oldParamsStr, "UTF-8"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		// With null params this yields base+function+?&sn=..., because paramsStr is empty.
		return base + function + "?" + paramsStr + "&sn="
				+ sn;

	}

	// 为 POST 参数补充公共字段，并写入签名 sn
	public static void createPostApi(Map<String, Object> params) {
        StringBuilder str = new StringBuilder();
        String baseStr = "";
		if (params != null) {
			params.put("app_key", AdDataManagement.LANVERIA_SDK_AD_ID);
			params.put("version", SDK_VERSION);
			params.put("timestamp", TimeFormatUtil
					.getTimeWithZone(FloatWindowService.firstServerTime
							+ FloatWindowService.pastTime * 1000L));
			// These are the same common fields as in createApi; only the order of the puts
			// differs, and that has no effect after sorting.
			params.put("channel_name", AdDataManagement.LANVERIA_SDK_AD_CHANNEL);
			
			Set<String> keySet = params.keySet();
			List<String> tempList = new ArrayList<String>();
			for (String key : keySet) {
				tempList.add(key);
			}
			Collections.sort(tempList);
			for (int i = 0; i < tempList.size(); i++) {
				Object value = params.get(tempList.get(i));
				String oldValue = "";
				if (value != null) {
					oldValue = value.toString();
				}
				if (i != 0) {
					str.append("&");
					
				}
				str.append(tempList.get(i) + "=" + oldValue);
				
			}
			baseStr = str.toString();
		}
		String sn = "";

		try {
			// POST values are not encoded one by one. The whole raw string is encoded once for the
			// hash, which is the same way createApi signs.
			String encode = URLEncoder.encode(baseStr, "UTF-8");
			sn = EncryptionUtil.md5(encode + ","
					+ AdDataManagement.LANVERIA_SDK_AD_SEC);
			
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		// sn is added after signing, so it is not part of the signed string. params must be
		// non-null at this point.
		params.put("sn", sn);
		
	}

	/**
	 * Turns ad entities into a JSON array of campaign, set and group ids, all stamped with the
	 * same current server-adjusted time. Null entries are skipped, and a JSON error yields an
	 * empty string.
	 */
	public static String getReportData(List<AdEntity> datas) {

		JSONArray jsonArray = new JSONArray();
	
			try {
				for (int i = 0; i < datas.size(); i++) {
					AdEntity data = datas.get(i);
					JSONObject object = new JSONObject();
					if (data != null) {
						object.put("adcampaign_id", data.getAdcampaign_id());
						object.put("adset_id", data.getAdset());
						object.put("adgroup_id", data.getAdgroup_id());
						object.put("event_time", TimeFormatUtil
								.getTimeWithZone(FloatWindowService.firstServerTime
										+ FloatWindowService.pastTime * 1000L));
						jsonArray.put(object);
					}
				}
				return jsonArray.toString();

			} catch (JSONException e) {
				return "";
			}
		
	}
	
	/**
	 * Works like getReportData but uses each stored entry's own event time. result is refreshed
	 * after every element, so an empty list returns an empty string.
	 */
	public static String getLocalReportData(List<LocalReportEntity> datas) {

		JSONArray jsonArray = new JSONArray();
		String result = "";
	
			try {
				for (int i = 0; i < datas.size(); i++) {
					LocalReportEntity data = datas.get(i);
					JSONObject object = new JSONObject();
					if (data != null) {
						object.put("adcampaign_id", data.getAdcampaign_id());
						object.put("adset_id", data.getAdset_id());
						object.put("adgroup_id", data.getAdgroup_id());
						object.put("event_time", TimeFormatUtil
								.getTimeWithZone(data.getEvent_time()));
						jsonArray.put(object);
					}
					// Because result is updated per element, a JSON error returns the array as it
					// stood after the last completed entry.
					result = jsonArray.toString();
				}
				return result;

			} catch (JSONException e) {
				return result;
			}
		
	}

	
}
