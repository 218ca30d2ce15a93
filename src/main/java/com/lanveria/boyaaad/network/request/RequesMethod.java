/*
 * Holds the endpoint paths that ServerRequest appends to a host: GET paths go to
 * RequestConfig.createApi as its function argument, while POST paths are joined directly onto the
 * chosen host before a JsonAuthRequest is built.
 */
package com.lanveria.boyaaad.network.request;

public class RequesMethod {
	
	
	
	//get 请求初始化数据
	public static final String  GET_INIT = "app/get";
	//get 请求首页所有广告数据
	public static final String GET_AD_DATA = "ad/get";
	//get 请求主站广告推荐数据
	public static final String GET_CLASSIFYAD_DATA = "ad/commend/get";
	//get 请求游戏H5的广告
	public static final String GET_H5_DATA = "ad/get/hybrid";
	//get 请求游戏专场的广告
     public static final String GET_SPECIAL = "/ad/get/special";
     //get 请求金币坊
    public static final String GET_H5_GOLD = "ad/get/inspired";
	
	//post 请求广告事件上报
	public static final String POST_AD_REPORT= "ad/event/receive";
	//post 请求金币广告事件上报
	public static final String POST_H5_GOLD_SUCCESS= "/ad/inspired/receive";
	//post 请求安装事件上报
	public static final String POST_AD_INSTALL = "ad/device/install";
	
	

}
