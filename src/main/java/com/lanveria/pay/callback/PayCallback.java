/*
 * Contract a payment handler fulfils: readiness and state queries, event dispatch, result and URL
 * handling, and release.
 */
package com.lanveria.pay.callback;

import android.content.Intent;

import com.sdk.core.pay.event.PayEvent;

/**
 * 支付结果回调接口
 */
public interface PayCallback {
    public boolean isReady();

    public int getState();

    public boolean dispatch(PayEvent event);

    public boolean handleResult(Intent intent, PayInfo info);

    public boolean handleUrl(String url);

    public void release();
}
