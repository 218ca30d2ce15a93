package cn.egame.terminal.sdk.log;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** STAND-IN for the egame SDK's analytics agent: it only keeps the names of the calls it gets. */
public class EgameAgent {
    public static final List<String> calls = new ArrayList<String>();

    public static void onResume(Context context) {
        calls.add("onResume");
    }

    public static void onPause(Context context) {
        calls.add("onPause");
    }

    public static void onEvent(Context context, String event, Map<String, String> values) {
        calls.add(event + values);
    }
}
