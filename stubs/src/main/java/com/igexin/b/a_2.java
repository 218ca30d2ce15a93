package com.igexin.b;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import java.util.UUID;

/**
 * STAND-IN for the push SDK's manager, with the called members only. No push service runs here;
 * once the app registers, it does the service's part of the registration: it sends the app, on
 * the action {@code <package>.PUSH_MESSAGE}, the client id it made for this install (action 10002).
 */
public class a_2 {

    private static final a_2 instance = new a_2();

    public static a_2 a() {
        return instance;
    }

    /** Starts the push service for this app: the app gets its client id. */
    public void a(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("push_standin", Context.MODE_PRIVATE);
        String clientId = prefs.getString("clientid", null);
        if (clientId == null) {
            clientId = UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString("clientid", clientId).apply();
        }
        context.sendBroadcast(new Intent(context.getPackageName() + ".PUSH_MESSAGE")
                .setPackage(context.getPackageName()).putExtra("action", 10002).putExtra("clientid", clientId));
    }
}
