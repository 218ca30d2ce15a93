package com.lanveria.made;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.widget.Toast;

import com.lanveria.application.ConstantValue;

import java.lang.reflect.Method;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.util.ReflectionHelpers;

import standin.AdServer;
import standin.PayServer;
import standin.SignInServer;

/**
 * Plays the Lua side against the program as its launcher starts it (the start runner and the job
 * tests). A line is {@code Event {json}}: the json becomes the event's parameter (dict
 * Event/Event_parm) and the event's static method (LuaEvent, MainLuaEvent or LianxiangLuaEvent)
 * runs on the Lua thread; {@code dict Table {json}} writes Lua's own table fields first. After
 * each line the main looper and the Lua thread run until idle, and what the app gave back is
 * returned: dictionary writes, Lua calls and functions, activities started, dialogs and toasts.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class LuaPlayer {

    private static final String[] EVENTS = {"com.lanveria.made.LuaEvent",
            "com.lanveria.made.event.MainLuaEvent", "com.lanveria.made.event.LianxiangLuaEvent"};
    /** Delayed messages further ahead than this (fake time) are left waiting. */
    private static final long HORIZON_MS = 60000;

    protected ActivityController<? extends Activity> controller;
    protected Activity game;
    /** Every activity the app started, in order. */
    protected final List<Intent> started = new ArrayList<Intent>();
    /** What the start itself gave back. */
    protected List<String> startOutput;
    private SignInServer signIn;
    private PayServer pay;
    private final List<Dialog> showing = new ArrayList<Dialog>();
    private int dialogsSeen;
    private int toastsSeen;
    private boolean finished;
    private boolean ended;

    @Before
    public void launch() throws Exception {
        // a new process: the engine and the statics the start reads begin empty
        LuaEngine.reset();
        ReflectionHelpers.setStaticField(AppHelper.class, "mStartDialog", null);
        ReflectionHelpers.setStaticField(AppHelper.class, "mLoadingDialog", null);
        ConstantValue.isLuaVMready = false;
        ConstantValue.iGeTuiId = "";
        AdServer.start();
        signIn = SignInServer.start();
        pay = PayServer.start();
        Application app = RuntimeEnvironment.getApplication();
        // targetSdk 22: the manifest's permissions are granted at install
        shadowOf(app).grantPermissions(app.getPackageManager()
                .getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions);
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        String launcher = app.getPackageManager().queryIntentActivities(main, 0).get(0).activityInfo.name;
        controller = Robolectric.buildActivity(Class.forName(launcher).asSubclass(Activity.class), main).setup();
        game = controller.get();
        startOutput = settle();
    }

    @After
    public void stopServers() {
        AdServer.stop();
        signIn.stop();
        pay.stop();
    }

    /** Plays the lines; returns what the app gave back. */
    protected List<String> play(String... lines) throws Exception {
        List<String> out = new ArrayList<String>();
        for (String line : lines) {
            line = line.trim();
            if (line.isEmpty() || line.startsWith("#")) {
                continue;
            }
            String[] word = line.split("\\s+", 2);
            if (word[0].equals("dict")) {
                String[] table = word[1].split("\\s+", 2);
                JSONObject fields = new JSONObject(table[1]);
                for (String key : fields.keySet()) {
                    LuaEngine.set(table[0], key, fields.get(key).toString());
                }
                continue;
            }
            if (word.length > 1) {
                LuaEngine.set(word[0], word[0] + "_parm", word[1]);
            }
            final Method event = event(word[0]);
            if (event == null) {
                out.add("no event " + word[0]);
                continue;
            }
            lua(() -> {
                try {
                    event.invoke(null);
                } catch (ReflectiveOperationException e) {
                    throw new RuntimeException(e.getCause());
                }
            });
            out.addAll(settle());
        }
        return out;
    }

    /** The rest of the first line given back that starts with {@code start}. */
    protected static String given(List<String> out, String start) {
        for (String line : out) {
            if (line.startsWith(start)) {
                return line.substring(start.length());
            }
        }
        throw new AssertionError("no \"" + start + "\" in " + out);
    }

    /** Runs work on the Lua thread, as the engine would. */
    protected void lua(Runnable work) {
        LuaEngine.runOnLuaThread(work);
    }

    private static Method event(String name) {
        for (String owner : EVENTS) {
            try {
                return Class.forName(owner).getMethod(name);
            } catch (ReflectiveOperationException e) {
                // not this class
            }
        }
        return null;
    }

    /**
     * Runs the main looper and the Lua thread until nothing new has happened for 100 ms; then the
     * clock runs on, ten times as fast as real time (so work on other threads still gets its time),
     * to the next delayed message within a minute, until none is left.
     */
    protected List<String> settle() throws InterruptedException {
        List<String> out = new ArrayList<String>();
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        long horizon = SystemClock.uptimeMillis() + HORIZON_MS;
        long deadline = System.currentTimeMillis() + 20000;
        long quiet = System.currentTimeMillis();
        long ran = quiet;
        while (System.currentTimeMillis() < deadline) {
            looper.idle();
            LuaEngine.awaitIdle(5000);
            long now = System.currentTimeMillis();
            if (collect(out)) {
                quiet = ran = now;
            } else if (now - quiet >= 100) {
                long next = looper.getNextScheduledTaskTime().toMillis();
                if (next == 0 || next > horizon) {
                    break;
                }
                looper.idleFor(Duration.ofMillis(Math.min(next - SystemClock.uptimeMillis(), 10 * (now - ran))));
                ran = now;
            }
            Thread.sleep(5);
        }
        return out;
    }

    private boolean collect(List<String> out) {
        int before = out.size();
        out.addAll(LuaEngine.drain());
        List<Toast> toasts = shadowOf(RuntimeEnvironment.getApplication()).getShownToasts();
        for (; toastsSeen < toasts.size(); toastsSeen++) {
            out.add("toast " + ReflectionHelpers.getField(Shadow.extract(toasts.get(toastsSeen)), "text"));
        }
        for (Dialog dialog : new ArrayList<Dialog>(showing)) {
            if (!dialog.isShowing()) {
                showing.remove(dialog);
                out.add("dialog closed " + describe(dialog));
            }
        }
        List<Dialog> dialogs = ShadowDialog.getShownDialogs();
        for (; dialogsSeen < dialogs.size(); dialogsSeen++) {
            Dialog dialog = dialogs.get(dialogsSeen);
            if (dialog.isShowing() && !showing.contains(dialog)) {
                showing.add(dialog);
                out.add("dialog " + describe(dialog));
            }
        }
        for (Intent intent; (intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null;) {
            started.add(intent);
            out.add("activity " + describe(intent));
        }
        if (game != null && game.isFinishing() && !finished) {
            finished = true;
            out.add("finish " + game.getClass().getName());
        }
        if (!ended && ShadowProcess.wasKilled(android.os.Process.myPid())) {
            ended = true;
            out.add("process ended");
        }
        return out.size() > before;
    }

    private static String describe(Dialog dialog) {
        StringBuilder s = new StringBuilder(dialog.getClass().getSimpleName());
        CharSequence title = ((ShadowDialog) Shadow.extract(dialog)).getTitle();
        if (title != null && title.length() > 0) {
            s.append(' ').append(title);
        }
        if (dialog instanceof AlertDialog && Shadow.extract(dialog) instanceof ShadowAlertDialog) {
            ShadowAlertDialog alert = Shadow.extract(dialog);
            if (alert.getMessage() != null && alert.getMessage().length() > 0) {
                s.append(' ').append(alert.getMessage());
            }
            if (((AlertDialog) dialog).getListView() != null) {
                s.append(' ').append(Arrays.toString(alert.getItems()));
            }
        }
        return s.toString();
    }

    private static String describe(Intent intent) {
        StringBuilder s = new StringBuilder(intent.getComponent() != null
                ? intent.getComponent().getClassName() : intent.getAction() + " " + intent.getDataString());
        Bundle extras = intent.getExtras();
        if (extras != null) {
            for (String key : new java.util.TreeSet<String>(extras.keySet())) {
                s.append(' ').append(key).append('=').append(extras.get(key));
            }
        }
        return s.toString();
    }
}
