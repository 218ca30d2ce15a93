package com.lanveria.entity.common;

/**
 * Outcome of a download started by SDTools.download.
 */
public interface ICallBackListener {
	void onUserDefineError(int code, String msg);

	void onSucceed();

	void onNetWorkError(String msg);

	void onJsonError(String msg);

	void onFailed();

	void onAbort(String msg);
}
