package com.lanveria.made;

import android.content.Context;

/**
 * STAND-IN for the engine's bitmap helper (the Java side the native renderer draws text and images
 * through). It only keeps the context the app hands it.
 */
public class AppBitmap {

    private static Context sContext;

    public static void setContext(Context context) {
        sContext = context;
    }
}
