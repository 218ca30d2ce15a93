package com.igexin.b;

import android.content.Context;

/**
 * STAND-IN for the push SDK's manager, with the called members only. No push service runs here, so
 * no client id is ever delivered to GexinSdkMsgReceiver.
 */
public class a_2 {

    private static final a_2 instance = new a_2();

    public static a_2 a() {
        return instance;
    }

    /** Starts the push service for this app. */
    public void a(Context context) {
    }
}
