package com.lanveria.boyaaad.network;

/**
 * Callback of one server request; both methods run on the request worker thread.
 */
public interface ResponseListener<T> {
	void onSuccess(T result);

	void onError(T result);
}
