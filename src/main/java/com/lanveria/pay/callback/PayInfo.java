package com.lanveria.pay.callback;

/**
 * The payment a result belongs to, as PayCallback.handleResult receives it; PayCallback has no
 * implementer and names no member of it.
 */
public class PayInfo {
}
