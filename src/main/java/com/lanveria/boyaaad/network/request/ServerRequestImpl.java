/*
 * Carries a URL, form parameters, a context and a listener into a task. When ServerRequester's
 * engine runs the task, run passes them unchanged to HttpUtil.post on the worker thread.
 */
package com.lanveria.boyaaad.network.request;

import android.content.Context;

import com.lanveria.boyaaad.httpUtil.HttpUtil;
import com.lanveria.boyaaad.network.ResponseListener;

import java.util.ArrayList;

import org.apache.http.message.BasicNameValuePair;

public class ServerRequestImpl  implements  Runnable {
	
	private Context mContext;
	private ArrayList<BasicNameValuePair> mParams;
	private ResponseListener mResponseListener;
	private String mUrl;
	
	
	public  ServerRequestImpl(String url , ArrayList<BasicNameValuePair> params, Context context, ResponseListener responseListener) {
		this.mUrl= url;
		this.mContext = context;
		this.mParams = params;
		this.mResponseListener = responseListener;
	}

	@Override
	public void run() {
	   HttpUtil.post(mUrl, mParams, mContext, mResponseListener);
		
	}
	

}
