package com.lanveria.entity.common;

public interface ICallback {
	void onSuccess();

	void onFail();
}
