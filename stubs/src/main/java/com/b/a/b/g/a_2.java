/* STAND-IN for the chat app's SDK (obfuscated com.b.a.b.*): the API object. */
package com.b.a.b.g;

import android.content.Intent;

public interface a_2 {
    /** Registers the app id. */
    boolean a(String appId);

    /** Whether the chat app is installed. */
    boolean b();

    /** The installed chat app's API level (0 when absent). */
    int c();

    /** Hands a response carried by the intent to the handler; false if it carries none. */
    boolean a(Intent intent, b handler);

    /** Unregisters the app. */
    void a();

    /** Sends a request to the chat app; false if it can't be sent. */
    boolean a(com.b.a.b.d.a_2 req);
}
