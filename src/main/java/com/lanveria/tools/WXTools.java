/*
 * Keeps payment values (callback state, app id, order id, amount and an a_2 object) in one shared
 * instance, so code that sets them before a payment and code that reads them afterwards see the
 * same data.
 */
package com.lanveria.tools;

import com.b.a.b.g.a_2;

/**
 * 微信支付相关信息的存储类
 */
public class WXTools {

	private static WXTools intance;
	private a_2 m_api;
	private String m_callbackState;
	private String m_appid;
	private String m_orderId;
	private String m_pamout;
	
	/**
	 * Creates the instance on the first call and returns it after that; each field stays null
	 * until its setter runs.
	 */
	public static WXTools getIntance(){
		if(null == intance){
			intance = new WXTools();
		}
		return intance;
	}
	
	//设置微信支付结果回调状态
	public void setWxCallBackState(String state){
		m_callbackState = state;
	}
	
	public String getWxCallBackState(){
		return m_callbackState;
	}
	
	//微信支付用到的APPID
	public void setAppid(String appid){
		m_appid = appid;
	}
	
	public String getAppid(){
		return m_appid;
	}
	
	//设置存储的订单号
	public void setOrderId(String orderId){
		m_orderId = orderId;
	}
	
	public String getOrderId(){
		return m_orderId;
	}
	
	//设置存储的金额
	public void setPamout(String amout){
		m_pamout = amout;
	}
	
	public String getPamout(){
		return m_pamout;
	}
	
	//设置微信的api
	public void setOweApi(a_2 api){
		m_api = api;
	}
	
	public a_2 getOweApi(){
		return m_api;
	}
}
