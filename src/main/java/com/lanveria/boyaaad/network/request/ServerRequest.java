/*
 * Assembles every call the SDK makes to the ad server and hands it to ServerRequester for
 * background execution. GET methods put device info and paging or package data into a fresh map,
 * let RequestConfig.createApi sign it into a URL, and wrap that URL in a JsonAuthRequest with the
 * caller's listener. POST methods sign the map with createPostApi and send it as the request body
 * to a host plus path. Paging values, the user id and the app id come from AdDataManagement static
 * state. Install reports also parse a stored referrer and may switch the install host.
 */
package com.lanveria.boyaaad.network.request;

import android.content.Context;
import android.util.Log;

import com.lanveria.boyaaad.admanager.AdDataManagement;
import com.lanveria.boyaaad.network.JsonAuthRequest;
import com.lanveria.boyaaad.network.ResponseListener;
import com.lanveria.boyaaad.service.FloatWindowService;
import com.lanveria.boyaaad.util.PackageUtil;
import com.lanveria.boyaaad.util.PhoneInfoUtil;
import com.lanveria.boyaaad.util.SharePerenceUtil;
import com.lanveria.boyaaad.util.TimeFormatUtil;

import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;

public class ServerRequest {
	public final static String TAG = "ServerRequest";
	
	
	
	/**
	 * Requests initial app data from SERVER_BASE, the only call that uses that host. The map
	 * carries only the common signed fields that createApi adds.
	 */
	public static void getInitFromServer(Context context,
			ResponseListener responseListener) {
		HashMap<String, Object> hashMap = new HashMap<String, Object>();
		
		String url = RequestConfig.createApi(RequestConfig.SERVER_BASE,
				RequesMethod.GET_INIT, hashMap);
		JsonAuthRequest<?>  request = new JsonAuthRequest(url,
				responseListener);
		ServerRequester.getInstance().doServerConnect(request);
	}
	
	

	/**
	 * Recommendation ads send row_limit as the page size. They send no installed-package list,
	 * unlike the hybrid, special and full ad requests.
	 */
	public static void getClassifyAdTypeDataFromServer(Context context,
			ResponseListener responseListener) {
		HashMap<String, Object> hashMap = new HashMap<String, Object>();
		String device = PhoneInfoUtil.getInfoAboutDevice(context);
		hashMap.put("device", device);
		hashMap.put("row_limit", AdDataManagement.pageCountLimt);
		
		String url = RequestConfig.createApi(RequestConfig.NORMAL_IP,
				RequesMethod.GET_CLASSIFYAD_DATA, hashMap);
		Log.i(TAG, url);
		JsonAuthRequest<?>  request = new JsonAuthRequest(url,
				responseListener);
		ServerRequester.getInstance().doServerConnect(request);
	}
	

	public static void getH5AdTypeDataFromServer(Context context,
			ResponseListener responseListener) {
		HashMap<String, Object> hashMap = new HashMap<String, Object>();
		String device = PhoneInfoUtil.getInfoAboutDevice(context);
		hashMap.put("device", device);
		hashMap.put("row_limit", AdDataManagement.pageCountLimt);
		// package holds a JSON array of installed package names. createApi URL-encodes it because
		// package is one of its encoded keys.
		hashMap.put("package", getInstallList(context));
		String url = RequestConfig.createApi(RequestConfig.NORMAL_IP,
				RequesMethod.GET_H5_DATA, hashMap);
		Log.i(TAG, url);
		JsonAuthRequest<?>  request = new JsonAuthRequest(url,
				responseListener);
		ServerRequester.getInstance().doServerConnect(request);

	}

	/**
	 * Sends the requested ad types as one JSON array string under ad_type; for example, types A
	 * and B become ["A","B"]. Paging comes from AdDataManagement's page size and current page.
	 */
	public static void getAllAdTypeDataFromServer(String[] adTypes,
			Context context, ResponseListener responseListener) {
		HashMap<String, Object> hashMap = new HashMap<String, Object>();
		JSONArray jsonArray = new JSONArray();
        for (int i = 0; i < adTypes.length; i++) {
        	jsonArray.put(adTypes[i]);
		}
		hashMap.put("ad_type", jsonArray.toString());
		String device = PhoneInfoUtil.getInfoAboutDevice(context);
		hashMap.put("device", device);
		hashMap.put("limit", AdDataManagement.pageCountLimt);
		hashMap.put("page", AdDataManagement.currentPage);
		hashMap.put("package", getInstallList(context));
		String url = RequestConfig.createApi(RequestConfig.NORMAL_IP,
				RequesMethod.GET_AD_DATA, hashMap);
	
		Log.i(TAG, url);
		JsonAuthRequest<?>  request = new JsonAuthRequest(url,
				responseListener);
		ServerRequester.getInstance().doServerConnect(request);

	}
	
	/**
	 * Uses the same parameters as the full ad request, except that no ad_type is sent.
	 */
	public static void getSpecilaDataFromServer(Context context, ResponseListener responseListener) {
		HashMap<String, Object> hashMap = new HashMap<String, Object>();
		String device = PhoneInfoUtil.getInfoAboutDevice(context);
		hashMap.put("device", device);
		hashMap.put("limit", AdDataManagement.pageCountLimt);
		hashMap.put("page", AdDataManagement.currentPage);
		hashMap.put("package", getInstallList(context));
		String url = RequestConfig.createApi(RequestConfig.NORMAL_IP,
				RequesMethod.GET_SPECIAL, hashMap);
		Log.i(TAG, url);
		JsonAuthRequest<?>  request = new JsonAuthRequest(
				url, responseListener);
		ServerRequester.getInstance().doServerConnect(request);
		
	}
	
	/**
	 * Gold ads are requested per user, so the user id is included; no paging values are sent.
	 */
	public static void getGoldData(Context context, ResponseListener responseListener) {
		HashMap<String, Object> hashMap = new HashMap<String, Object>();
		String device = PhoneInfoUtil.getInfoAboutDevice(context);
		hashMap.put("device", device);
		hashMap.put("app_user_id",  AdDataManagement.getInstance().getUserID());
		hashMap.put("package", getInstallList(context));
		String url = RequestConfig.createApi(RequestConfig.NORMAL_IP,
				RequesMethod.GET_H5_GOLD, hashMap);
		Log.i(TAG, url);
		JsonAuthRequest<?>  request = new JsonAuthRequest(url,
				responseListener);
		ServerRequester.getInstance().doServerConnect(request);
	
	}
	
	/**
	 * Posts an ad event. createPostApi adds the common fields and sn into hashMap, which then
	 * becomes the POST body sent to NORMAL_IP.
	 */
	public static void reportAdEvent(String eventType, String adInfo,
			Context context, ResponseListener responseListener) {
		HashMap<String, Object> hashMap = new HashMap<String, Object>();
		hashMap.put("event_type", eventType);
		hashMap.put("app_id", AdDataManagement.APPID + "");
		hashMap.put("ad_info", adInfo);
		hashMap.put("app_user_id",  AdDataManagement.getInstance().getUserID());
		String device = PhoneInfoUtil.getInfoAboutDevice(context);
		hashMap.put("device", device);
		RequestConfig.createPostApi(hashMap);
		JsonAuthRequest<?>  request = new JsonAuthRequest(RequestConfig.NORMAL_IP
				+ RequesMethod.POST_AD_REPORT, responseListener, hashMap);
		ServerRequester.getInstance().doServerConnect(request);
		
	
	}
	
	/**
	 * Same as reportAdEvent, but no app_user_id is sent.
	 */
	public static void reportLocalAdEvent(String eventType, String adInfo,
			Context context, ResponseListener responseListener) {
		HashMap<String, Object> hashMap = new HashMap<String, Object>();
		hashMap.put("event_type", eventType);
		hashMap.put("app_id", AdDataManagement.APPID + "");
		hashMap.put("ad_info", adInfo);
		String device = PhoneInfoUtil.getInfoAboutDevice(context);
		hashMap.put("device", device);
		RequestConfig.createPostApi(hashMap);
		JsonAuthRequest<?>  request = new JsonAuthRequest(RequestConfig.NORMAL_IP
				+ RequesMethod.POST_AD_REPORT, responseListener, hashMap);
		ServerRequester.getInstance().doServerConnect(request);
		
	
	}
	
	/**
	 * Reports a gold install, sending the ad id as ad_group_id with a fixed type of install.
	 */
	public static void reportAdGoldEvent(String ad_id, Context context, ResponseListener responseListener) {
		HashMap<String, Object> hashMap = new HashMap<String, Object>();
		hashMap.put("ad_group_id", ad_id);
		hashMap.put("app_user_id",  AdDataManagement.getInstance().getUserID());
		hashMap.put("type", "install");
		RequestConfig.createPostApi(hashMap);
		JsonAuthRequest<?>  request = new JsonAuthRequest(RequestConfig.NORMAL_IP
				+ RequesMethod.POST_H5_GOLD_SUCCESS, responseListener, hashMap);
		ServerRequester.getInstance().doServerConnect(request);
		
	}

	
	
	/**
	 * 
	 * @Description: 拼凑上报广告事件的 query url
	 * @param eventType 事件类型
	 * @param adInfo 广告信息
	 * @param context
	 * @return String 带签名的请求地址
	 */
	public static String getRequestUrl(String eventType, String adInfo,
			Context context) {
		HashMap<String, Object> hashMap = new HashMap<String, Object>();
		hashMap.put("event_type", eventType);
		hashMap.put("app_id", AdDataManagement.APPID + "");
		// Unlike the POST reports, this method sends the event time as a parameter. Because
		// event_time is one of createApi's encoded keys, it is URL-encoded in the URL. The result
		// is a signed GET-style URL on the event-report path; the method does not send any
		// request.
		hashMap.put("event_time", TimeFormatUtil
				.getTimeWithZone(FloatWindowService.firstServerTime
						+ FloatWindowService.pastTime * 1000L));
		hashMap.put("ad_info", adInfo);
		String device = PhoneInfoUtil.getInfoAboutDevice(context);
		hashMap.put("device", device);
		hashMap.put("app_user_id",  AdDataManagement.getInstance().getUserID());
		String url = RequestConfig.createApi(RequestConfig.NORMAL_IP,
				RequesMethod.POST_AD_REPORT, hashMap);
		return url;
	}
	
	
	/**
	 * Accepts letters, digits, dots and hyphens, starting and ending with a letter or digit, with
	 * no empty label. For example, sub.example-host passes, while -a, a. and a..b fail. Because of
	 * these rules, the value cannot add a path, port or scheme.
	 */
	private static boolean isHostName(String value) {
		return value != null && value.matches("[A-Za-z0-9]([A-Za-z0-9.-]*[A-Za-z0-9])?")
				&& !value.contains("..");
	}
	
	/**
	 * Serializes the names from PackageUtil into a JSON array string, in list order. An empty list
	 * gives [].
	 */
	public static String getInstallList(Context context) {
		JSONArray jsonArray = new JSONArray();
		List<String> lists = PackageUtil.getAllPackageName(context);
		for (int i = 0; i < lists.size(); i++) {
			jsonArray.put(lists.get(i));
		}
		return jsonArray.toString();
	}
	
	
	public static void reportInstall(String report , Context context, ResponseListener responseListener) {
	    HashMap<String, Object> hashMap = new HashMap<String, Object>();
		hashMap.put("report_mode", report);
		hashMap.put("app_id", AdDataManagement.APPID + "");
		// For any mode other than imei, the stored referrer is required. If it is empty, the
		// method returns without reporting.
		if (!report.equals("imei")) {
			String referString = SharePerenceUtil.getStringValue(context,
					"referrer");
			if (referString.equals("")) {
				return;
			}
			String[] referrerS = referString.split("&");
			for (String referrer : referrerS) {
				// A pair must split into exactly two parts on =, so a=b=c or a bare flag is
				// ignored.
				String[] elements = referrer.split("=");
				if (elements.length != 2 ) {
					continue;
				}
				// Keys are matched with contains on the whole pair and checked in this order; the
				// first match wins. For example, adgroup_id=5 reaches the adgroup_id branch.
				if (referrer.contains("click_id")) {
					hashMap.put("click_id", elements[1]);
				} else if (referrer.contains("token")) {
					hashMap.put("token", elements[1]);
				} else if (referrer.contains("adgroup_id")) {
					hashMap.put("adgroup_id", elements[1]);
				} else if (referrer.contains("adset_id")) {
					hashMap.put("adset_id", elements[1]);
				} else if (referrer.contains("adcampaign_id")) {
					hashMap.put("adcampaign_id",elements[1] );
				} else if (referrer.contains("media_source")) {
					hashMap.put("media_source", elements[1]);
				} else if (referrer.contains("report_sub_domain")) {
					// report_sub_domain is never sent. It only replaces PIECE_URL, and only when
					// it passes isHostName; otherwise the previous value stays.
					if (isHostName(elements[1])) {
						RequestConfig.PIECE_URL = elements[1];
					}
				}
			}
		}
		String device = PhoneInfoUtil.getInfoAboutDevice(context);
		hashMap.put("device", device);
		
		// Signing runs after the referrer fields and device are added, so all of them are covered
		// by sn.
		RequestConfig.createPostApi(hashMap);
		
		
		
		 // The host decision uses AdDataManagement.REPORT_TYPE, not the report argument. When that
		 // type is imei, ACTIVE_IP is used as it stands.
		 if (!AdDataManagement.REPORT_TYPE.equals("imei")) {
			 RequestConfig.ACTIVE_IP = "http://" + RequestConfig.PIECE_URL + RequestConfig.PIECE_URL_AFTER;
		}
		 
		JsonAuthRequest<?>  request = new JsonAuthRequest(RequestConfig.ACTIVE_IP
				+ RequesMethod.POST_AD_INSTALL, responseListener , hashMap);
		ServerRequester.getInstance().doServerConnect(request);
	}
	
	
	

 }
