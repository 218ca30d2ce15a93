/*
 * Reports this device's channel and identifiers to a remote endpoint until the endpoint answers
 * code 1. sendHTTPRequest stores the context, reads channel ids from ChannelUtil, SIM and device
 * ids, the Wi-Fi MAC, the model and a Unix timestamp, signs them with HMACSHA1 through
 * get2345Sign, posts them with HttpUtils and keeps the returned code in result. Every get2345
 * helper reads the context field, so sendHTTPRequest must have run before those helpers are called
 * directly. The single shared instance comes from getInstance.
 */
package com.lanveria.entity.to2345;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.lanveria.util.HttpUtils;

import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class To2345Request {
	private static final String key = "YOUR_2345_SIGN_KEY";

	public String getImei() {
		return imei;
	}

	public void setImei(String imei) {
		this.imei = imei;
	}

	public String getImsi() {
		return imsi;
	}

	public void setImsi(String imsi) {
		this.imsi = imsi;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getMac() {
		return mac;
	}

	public void setMac(String mac) {
		this.mac = mac;
	}

	public int getResult() {
		return result;
	}

	public void setResult(int result) {
		this.result = result;
	}

	private String mac;
	private String imsi;

	private To2345Request() {
	}

	// 单例模式
	private static To2345Request to2345Request;
	private String imei;
	private String time;
	private Context context;

	/**
	 * Creates the shared instance on the first call, and later calls return that same object.
	 */
	public static To2345Request getInstance() {
		if (to2345Request == null) {
			to2345Request = new To2345Request();
		}
		return to2345Request;
	}

	private int result;

	private static final String TO_2345_URL = "http://update.m.2345.com/api/?api=soft_log_input";

	public void sendHTTPRequest(Context pcontext) {
		context = pcontext;
		// A stored 1 means an earlier report succeeded, so nothing is sent again; the initial 0
		// and codes 2 or 3 let the report be retried.
		int code = result;
		Log.i("2345", "是否已经成功登录:code:" + code);
		if (code == 1) {
			return;
		}
		JSONObject json=null;
		String url = TO_2345_URL;
		String appid = get2345Appid();
		String cid = get2345Cid();
		String iccid = get2345Iccid();
		String imei = get2345Imei();

		String mac = get2345Mac();
		String model = get2345Model();
		String time = get2345Time();
		// Each get2345 call reads its value again, so the time in this URL, in the body and in the
		// signed string can differ if a second boundary passes between calls.
		url += "&appid=" + appid + "&cid=" + cid + "&iccid=" + iccid + "&imei="
				+ imei + "&mac=" + mac + "&model=" + model + "&time=" + time;
		Log.i("2345", url);
        final HttpUtils utils = new HttpUtils(pcontext);
		try {
			synchronized (utils) {
				List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
				params.add(new BasicNameValuePair("appid", get2345Appid()));
				params.add(new BasicNameValuePair("cid", get2345Cid()));
				params.add(new BasicNameValuePair("iccid", get2345Iccid()));
				params.add(new BasicNameValuePair("imei", get2345Imei()));
				params.add(new BasicNameValuePair("imsi", get2345Imsi()));
				params.add(new BasicNameValuePair("mac", get2345Mac()));
				params.add(new BasicNameValuePair("model", get2345Model()));
				params.add(new BasicNameValuePair("time", get2345Time()));
				// The signature covers the same fields as the body, in the same order, except sign
				// itself.
				params.add(new BasicNameValuePair("sign", get2345Sign()));
				// 缓存设备信息
				this.imei = get2345Imei();
				this.imsi = get2345Imsi();
				this.mac = get2345Mac();
				this.time = get2345Time();
				// A network failure or a non-JSON reply is caught below, which leaves json null
				// and result unchanged.
				String resString = utils.SendAndWaitResponse(params, url);

				json = new JSONObject(resString);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			if (json != null) {
				// Only codes 1, 2 and 3 are stored, and any other code leaves result as it was. A
				// reply without "code" throws JSONException, which is only logged.
				if (json.getInt("code") == 1) {
					this.result = json.getInt("code");
					Log.i("2345", "code=1:签名验证成功!");
				}else if (json.getInt("code") == 2) {
					Log.i("2345", "code=2:签名验证失败!");
					this.result = json.getInt("code");
				}else if (json.getInt("code") == 3) {
					Log.i("2345", "code=3:基础数据不完整!");
					this.result = json.getInt("code");
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/*
	 * 2345时间戳
	 */
	public String get2345Time() {
		// Gives whole seconds since the epoch: 1700000000123 ms becomes "1700000000".
		int unixTime = (int) (System.currentTimeMillis() / 1000);
		return unixTime + "";
	}

	public String get2345Appid() {
		// Each call scans the package archive again, and a null result from ChannelUtil becomes
		// "".
		String[] str = ChannelUtil.getChannelInfo(context);
		if (str == null) {
			return "";
		}
		String appid = str[0];
		return appid;
	}

	public String get2345Cid() {
		String[] str = ChannelUtil.getChannelInfo(context);
		if (str == null) {
			return "";
		}
		// Keeps only the text before the first "/". An entry "META-INF/channel_100_abc/x" yields
		// cid "abc".
		String cid = str[1].split("/")[0];
		return cid;
	}

	public String get2345Iccid() {
		TelephonyManager tManager = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);
		String iccid = tManager.getSimSerialNumber();
		// A null or empty SIM serial becomes "", so the parameter never reads "null".
		if (iccid == null||"".equals(iccid)) {
			return "";
		}
		return iccid;
	}

	public String get2345Imei() {
		TelephonyManager tm = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);
		String imei = tm.getDeviceId();
		if (imei == null) {
			return "";
		}
		return imei;
	}

	public String get2345Mac() {
		String mac = getMac(context);
		if (mac == null) {
			return "";
		}
		return mac;
	}

	/**
	 * Strips the colons, so "aa:bb:cc:dd:ee:ff" becomes "aabbccddeeff". This may return null,
	 * which get2345Mac turns into "".
	 */
	public static String getMac(Context pcontext) {
		WifiManager wifiService = (WifiManager) pcontext
				.getSystemService(Context.WIFI_SERVICE);
		WifiInfo wifiinfo = wifiService.getConnectionInfo();
		String mac = wifiinfo.getMacAddress();
		if (mac != null) {
			return mac.replaceAll(":", "");
		}
		return mac;
	}

	public String get2345Imsi() {
		TelephonyManager tManager = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);
		String imsi = tManager.getSubscriberId();
		if (imsi == null) {
			return "";
		}
		return imsi;
	}

	public String get2345Model() {
		String model = Build.MODEL;
		if (model == null) {
			return "";
		}
		return model;
	}

	/**
	 * Joins the fields in the fixed order appid, cid, iccid, imei, imsi, mac, model, time. Key and
	 * algorithm exceptions are swallowed, which yields an empty signature.
	 */
	public String get2345Sign() {
		String str = "appid=" + get2345Appid() + "&cid=" + get2345Cid()
				+ "&iccid=" + get2345Iccid() + "&imei=" + get2345Imei()
				+ "&imsi=" + get2345Imsi() + "&mac=" + get2345Mac() + "&model="
				+ get2345Model() + "&time=" + get2345Time();
		String signStr = "";
		try {
			signStr = HMACSHA1.getSignature(str, key);
		} catch (InvalidKeyException e) {
		} catch (NoSuchAlgorithmException e) {
		}
		return signStr;
	}

}
