/*
 * Starts a WeChat app payment from server-issued order parameters. Each pay overload reads the
 * order id, amount and WeChat fields, stores appId in the static APPID, builds api via c.a, and
 * returns 2 after a toast if isCanPay fails. Otherwise it saves orderId, amount, api and appid in
 * the WXTools singleton for the later WeChat callback, fills a request object and sends it only
 * when isSupportWeChatPay passes. init must run first, since m_context is used for api creation
 * and toasts.
 */
package com.lanveria.pay;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.b.a.b.g.a_2;
import com.b.a.b.g.c;
import com.lanveria.constant.ConstantValue;
import com.lanveria.http.CreateOrderHttpRequest;
import com.lanveria.tools.WXTools;
import com.lanveria.ui.LanveriaPayProgressDialog;
import com.lanveria.util.ControllerUtils;
import com.lanveria.util.UtilTool;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 微信支付 <br>
 * 需要的支付参数有：appId 等
 * 
 */
@SuppressLint("DefaultLocale")
public class WeChatPay extends BasePay {
	/**
	 * 微信 api
	 */
	private a_2 api;
	private Context m_context;
	public static final String PAY_APPID="appId";
	public static final String PAY_PARTNERID="partnerId";
	public static final String PAY_PREPAYID="prepayId";
	public static final String PAY_NONCESTR="nonceStr";
	public static final String PAY_TIMESTAMP="timeStamp";
	public static final String PAY_PACKAGE="package";
	public static final String PAY_SIGN="sign";
	
	/**
	 * 支付渠道号
	 */
	public static final int PMODE = 171;
	/**
	 * 微信 appid
	 */
	public static String  APPID = "198";

	/**
	 * Two gates: api.b() false shows the not-installed toast, and api.c() below 570425345 shows
	 * the unsupported-version toast. Either returns false and no request is sent, yet the calling
	 * pay still returns 1.
	 */
	private boolean isSupportWeChatPay(a_2 api){
		boolean isWexinUserAble;
		isWexinUserAble = api.b();
		if (!isWexinUserAble) {
			UtilTool.showToast(m_context, "未安装微信");
			ControllerUtils.LOG_D("payLog", "未安装微信");
			return false;
		}
		boolean isWexinCanPay = api.c() >= 570425345;
		if(isWexinCanPay){
			ControllerUtils.LOG_D("payLog", "微信安装了，并且支持支付");
		}else{
			UtilTool.showToast(m_context, "当前安装微信版本不支持支付");
			ControllerUtils.LOG_D("payLog", "当前安装微信版本不支持支付");
			return false;
		}
		return true;
	}
	
	public int pay(HashMap <String,String> hashMap){
		ControllerUtils.LOG_D("payLog", "微信支付");
		JSONObject paramJsonObject;
		String orderId = hashMap.get(ConstantValue.PARAM_ORDER);
		try {
			JSONObject jsonObject = new JSONObject(CreateOrderHttpRequest.getParamMap());
			String param = jsonObject.getString(ConstantValue.PARAM_PARAM);
			paramJsonObject = new JSONObject(param);
			String pamount = paramJsonObject.getString(ConstantValue.PARAM_HTTP_PAY_PAMOUNT);
			// APPID is static and overwritten on every call; a missing key yields null without any
			// exception.
			APPID = hashMap.get(PAY_APPID);
			
			api = c.a(m_context, APPID);
			// isCanPay rebuilds api from APPID, replacing the object created on the line above.
			if(!isCanPay()){
				Toast.makeText(m_context, "检测您未安装微信，请安装后重试！", Toast.LENGTH_LONG).show();
				LanveriaPayProgressDialog.getInstance(m_context).cancel();
				// 2 means the client check failed; the progress dialog is cancelled so the UI
				// stops waiting.
				return 2;
			}
			String partnerId = hashMap.get(PAY_PARTNERID);
			String nonceStr = hashMap.get(PAY_NONCESTR);
			String packageValue = hashMap.get(PAY_PACKAGE);
			String prepayId = hashMap.get(PAY_PREPAYID);
			String timeStamp = hashMap.get(PAY_TIMESTAMP);
			String sign = hashMap.get(PAY_SIGN);
			
			//发送微信的参数保存 用于微信回调用
			WXTools.getIntance().setOrderId(orderId);
			WXTools.getIntance().setPamout(pamount);
			
			// Fields c to i receive appId, partnerId, prepayId, nonceStr, timeStamp, package and
			// sign in that order.
			com.b.a.b.f.a_2 req = new com.b.a.b.f.a_2();
			req.c = APPID;
			req.d = partnerId;
			req.e = prepayId;
			req.f = nonceStr;
			req.g = timeStamp;
			req.h = packageValue;
			req.i = sign;
			
			ControllerUtils.LOG_D("payLog", "微信支付,准备调用API，当前的参数： appId"+APPID+" ,partnerId->"+partnerId+" ,prepayId->"+prepayId+" ,nonceStr->"+nonceStr+" ,timeStamp->"+timeStamp+" , packageValue->"+packageValue+" ,sign->"+sign);
			WXTools.getIntance().setOweApi(api);
			WXTools.getIntance().setAppid(APPID);
			// Repeats the b() check already done by isCanPay and adds the version check.
			if(isSupportWeChatPay(api)){
				api.a(APPID);
				api.a(req);
				ControllerUtils.LOG_D("payLog", "微信支付， 支付完毕了");
			}
			
		} catch (JSONException e1) {
			e1.printStackTrace();
			// -1 only comes from parsing the stored order params.
			return -1;
		}
		
		return 1;
	};
	public int init(Context context){
		m_context = context;
		ControllerUtils.LOG_D("payLog", "微信支付无初始化逻辑处理");
		return 1;
		
	};
	
	public int onBeforeInit(Context context){
		ControllerUtils.LOG_D("payLog", "微信支付无提前初始化操作逻辑");
		return 1;
		
	};
	
	
	public int onResume(){
		ControllerUtils.LOG_D("payLog", "微信支付无resume操作逻辑");
		return 1;
	};
	
	public int onPause(){
		ControllerUtils.LOG_D("payLog", "微信支付无onPause操作逻辑");
		return 1;
	};
	
	public int payCallBack(int requestCode, int resultCode, Intent data){
		ControllerUtils.LOG_D("payLog", "微信平台支付payCallBack");
		return 1;
	};
	@Override
	public String getPmode() {
		return "171";
	}
	@Override
	public boolean getIsSms() {
		
		return false;
	}
	@Override
	public HashMap<String, String> getPaycodeMap() {
		return null;
	}
	
	@Override
	public int behindInit() {
		return 1;
	}
	@Override
	public boolean isCanPay() {
		// Replaces the api field each time, using the current m_context and APPID.
		api = c.a(m_context, APPID);
		return api.b();
	}
	@Override
	public int pay(String jsonString) {
		int rs = 1;
		ControllerUtils.LOG_D("payLog", "微信支付");
		try {
			JSONObject jsonObject = new JSONObject(jsonString);
			String orderId = jsonObject.getString(ConstantValue.PARAM_ORDER);
			String pamount = jsonObject.getString(ConstantValue.PARAM_HTTP_PAY_PAMOUNT);
			// Unlike the map overload, getString throws for any missing field, so an absent appId
			// or sign returns -1.
			APPID = jsonObject.getString(PAY_APPID);
			api = c.a(m_context, APPID);
			if(!isCanPay()){
				Toast.makeText(m_context, "检测您未安装微信，请安装后重试！", Toast.LENGTH_LONG).show();
				LanveriaPayProgressDialog.getInstance(m_context).cancel();
				// rs 2 skips building and sending the request entirely.
				rs=2;
			}else{
				String partnerId = jsonObject.getString(PAY_PARTNERID);
				String nonceStr = jsonObject.getString(PAY_NONCESTR);
				String packageValue = jsonObject.getString(PAY_PACKAGE);
				String prepayId = jsonObject.getString(PAY_PREPAYID);
				String timeStamp = jsonObject.getString(PAY_TIMESTAMP);
				String sign = jsonObject.getString(PAY_SIGN);
				
				//发送微信的参数保存 用于微信回调用
				WXTools.getIntance().setOrderId(orderId);
				WXTools.getIntance().setPamout(pamount);
				com.b.a.b.f.a_2 req = new com.b.a.b.f.a_2();
				req.c = APPID;
				req.d = partnerId;
				req.e = prepayId;
				req.f = nonceStr;
				req.g = timeStamp;
				req.h = packageValue;
				req.i = sign;
				ControllerUtils.LOG_D("payLog", "微信支付,准备调用API，当前的参数： appId"+APPID+" ,partnerId->"+partnerId+" ,prepayId->"+prepayId+" ,nonceStr->"+nonceStr+" ,timeStamp->"+timeStamp+" , packageValue->"+packageValue+" ,sign->"+sign);
				WXTools.getIntance().setOweApi(api);
				WXTools.getIntance().setAppid(APPID);
				if(isSupportWeChatPay(api)){
					api.a(APPID);
					api.a(req);
					ControllerUtils.LOG_D("payLog", "微信支付， 支付完毕了");
				}
			}
			
		} catch (JSONException e) {
			e.printStackTrace();
			rs = -1;
		}
		return rs;
		
	}

}
