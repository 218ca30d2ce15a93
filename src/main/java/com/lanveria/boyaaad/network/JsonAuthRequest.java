package com.lanveria.boyaaad.network;

import com.lanveria.boyaaad.httpUtil.HttpResult;

import java.util.Map;

/**
 * One signed ad-server request: a GET of the url, or a form POST of params (which already hold sn).
 */
public class JsonAuthRequest<T> {
	final String url;
	final Map<String, Object> params;
	public ResponseListener<HttpResult> mResponseListener;
	private boolean errorFlag;

	public JsonAuthRequest(String url, ResponseListener<HttpResult> listener) {
		this(url, listener, null);
	}

	public JsonAuthRequest(String url, ResponseListener<HttpResult> listener, Map<String, Object> params) {
		this.url = url;
		this.mResponseListener = listener;
		this.params = params;
	}

	/** The listener has the raw body already; no typed parse is attached to these requests. */
	public void parseResponseWithListenerType(byte[] body) {
	}

	public void setErrorFlag(boolean errorFlag) {
		this.errorFlag = errorFlag;
	}

	public boolean isErrorFlag() {
		return errorFlag;
	}
}
