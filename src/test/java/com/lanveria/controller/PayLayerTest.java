package com.lanveria.controller;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;

import cn.egame.terminal.sdk.log.EgameAgent;

import com.lanveria.constant.ConstantValue;
import com.lanveria.ui.LanveriaPayProgressDialog;
import com.lanveria.util.ControllerUtils;
import com.lanveria.utils.Counter;

import java.lang.reflect.Field;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** A game Activity with this build's settings loaded, and Lua replaced by LuaCalls. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class) // LanveriaApp is still out of the build (issue 3)
public abstract class PayLayerTest {
    protected Activity activity;

    @Before
    public void loadSettings() throws Exception {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        ControllerUtils.getPropertyByFile(activity);
        ConstantValue.HANDMACHINE = LuaCalls.class.getName();
        clearLua();
        EgameAgent.calls.clear();
        // process-wide singletons that belong to one game: the SMS limit window, the pay dialog
        for (Class<?> single : new Class<?>[] {Counter.class, LanveriaPayProgressDialog.class}) {
            Field instance = single.getDeclaredField("instance");
            instance.setAccessible(true);
            instance.set(null, null);
        }
        offer(ConstantValue.paymethods); // the game's start
    }

    /** Sets up the pays as a build whose payconfig lists these ids. */
    protected void offer(int... payIds) {
        ConstantValue.paymethods = payIds;
        ConstantValue.isBehindInit = false;
        PaymentController.getInstance().init(activity);
        PaymentController.getInstance().behindInit();
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static void clearLua() {
        LuaCalls.events.clear();
        LuaCalls.data.clear();
    }

    protected static JSONObject lastLua(String event) {
        int i = LuaCalls.events.lastIndexOf(event);
        return i < 0 ? null : LuaCalls.data.get(i);
    }
}
