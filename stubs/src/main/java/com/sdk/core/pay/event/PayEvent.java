package com.sdk.core.pay.event;

/** STAND-IN for a pay SDK's event type, named only by the unused com.lanveria.pay.callback.PayCallback. */
public class PayEvent {
}
