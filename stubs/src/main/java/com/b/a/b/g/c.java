/*
 * STAND-IN for the chat app's SDK (obfuscated com.b.a.b.*): the API factory. The chat app is a
 * device app outside this project; this plays its part. It is not installed unless a test sets
 * {@link #installed}. Once installed, each request sent comes back as a response carried by an
 * Intent to the app's entry activity (<package>.wxapi.WXEntryActivity, or WXPayEntryActivity for a
 * pay request), which hands the Intent to a(Intent, handler). A pay response says paid only when a
 * test has set {@link #payErrCode} to 0.
 */
package com.b.a.b.g;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;

import com.b.a.b.e.f;
import com.b.a.b.e.g;
import com.b.a.b.e.i;

import java.util.UUID;

public final class c {
    /** Whether the chat app is on the device; only a test sets it. */
    public static boolean installed;
    /** The error code of every pay response: -2 (the user left without paying) unless a test sets it. */
    public static int payErrCode = -2;
    /** The API level an installed chat app reports: the first one that pays. */
    private static final int API_LEVEL = 570425345;

    private static final String TYPE = "standin_resp_type", ERR = "standin_resp_err",
            CODE = "standin_resp_code", STATE = "standin_resp_state";

    public static a_2 a(Context context, String appId) {
        return new Api(context);
    }

    static final class Api implements a_2 {
        private final Context context;

        Api(Context context) {
            this.context = context;
        }

        public boolean a(String appId) {
            return true;
        }

        public boolean b() {
            return installed;
        }

        public int c() {
            return installed ? API_LEVEL : 0;
        }

        public void a() {
        }

        public boolean a(com.b.a.b.d.a_2 req) {
            if (!installed) {
                return false;
            }
            Intent intent = new Intent().addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            String entry = "WXEntryActivity";
            if (req instanceof f) {
                intent.putExtra(TYPE, g.TYPE).putExtra(CODE, UUID.randomUUID().toString())
                        .putExtra(STATE, ((f) req).d);
            } else if (req instanceof com.b.a.b.f.a_2) {
                intent.putExtra(TYPE, com.b.a.b.f.b.TYPE).putExtra(ERR, payErrCode);
                entry = "WXPayEntryActivity";
            } else {
                intent.putExtra(TYPE, i.TYPE);
            }
            context.startActivity(intent.setClassName(context, entryActivity(entry)));
            return true;
        }

        public boolean a(Intent intent, b handler) {
            com.b.a.b.d.b resp;
            switch (intent.getIntExtra(TYPE, 0)) {
                case g.TYPE:
                    g auth = new g();
                    auth.e = intent.getStringExtra(CODE);
                    auth.f = intent.getStringExtra(STATE);
                    resp = auth;
                    break;
                case i.TYPE:
                    resp = new i();
                    break;
                case com.b.a.b.f.b.TYPE:
                    resp = new com.b.a.b.f.b();
                    break;
                default:
                    return false;
            }
            resp.a = intent.getIntExtra(ERR, 0);
            handler.onResp(resp);
            return true;
        }

        /** The app's activity named <something>.wxapi.<name>, where the chat app calls back. */
        private String entryActivity(String name) {
            try {
                for (ActivityInfo ai : context.getPackageManager().getPackageInfo(
                        context.getPackageName(), PackageManager.GET_ACTIVITIES).activities) {
                    if (ai.name.endsWith(".wxapi." + name)) {
                        return ai.name;
                    }
                }
            } catch (PackageManager.NameNotFoundException e) {
                // falls through to the SDK's usual name
            }
            return context.getPackageName() + ".wxapi." + name;
        }
    }
}
