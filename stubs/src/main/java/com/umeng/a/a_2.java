package com.umeng.a;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * STAND-IN for the analytics agent, with the called members only. Nothing is sent anywhere: the
 * errors and events the app reports are kept in {@link #events}.
 */
public class a_2 {

    public static final List<String> events = Collections.synchronizedList(new ArrayList<String>());

    /** The activity pauses. */
    public static void a(Context context) {
    }

    /** The activity resumes. */
    public static void b(Context context) {
    }

    /** An error report. */
    public static void a(Context context, String error) {
        events.add("error " + error);
    }

    /** An event. */
    public static void b(Context context, String event) {
        events.add(event);
    }

    /** An event with a label. */
    public static void a(Context context, String event, String label) {
        events.add(event + " " + label);
    }
}
