package com.lanveria.wechat;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.PopupWindow;

import com.lanveria.application.ConstantValue;
import com.lanveria.application.Game;
import com.lanveria.entity.core.HandMachine;
import com.lanveria.made.AppActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Starts the game as the program joins it and plays Lua's part: posts events, reads what Lua hears. */
public final class LuaJobs {

    public static Game start() {
        ConstantValue.isLuaVMready = true;
        return Robolectric.buildActivity(Game.class).setup().get();
    }

    /** Lua sets the event's parameter and calls the event method, as the script does. */
    public static void post(String event, String parm, Runnable luaEvent) {
        forget();
        AppActivity.dict_set_string(event, event + HandMachine.kparmPostfix, parm);
        luaEvent.run();
        idle();
    }

    /** Lua forgets the last event it heard. */
    public static void forget() {
        AppActivity.dict_set_string(HandMachine.kcallEvent, HandMachine.kcallEvent, "");
    }

    /** Whether Lua has heard the event since the last post. */
    public static boolean heard(String event) {
        idle();
        return event.equals(AppActivity.dict_get_string(HandMachine.kcallEvent, HandMachine.kcallEvent));
    }

    /** Waits until Lua hears the event; its result, or null for the failure form. */
    public static String await(String event) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 5000;
        while (!heard(event)) {
            if (System.currentTimeMillis() > deadline) {
                throw new AssertionError("Lua never heard " + event);
            }
            Thread.sleep(10);
        }
        return AppActivity.dict_get_int(event, HandMachine.kCallResult, -1) == 0
                ? AppActivity.dict_get_string(event, event + HandMachine.kResultPostfix) : null;
    }

    /** Waits for a popup window to show; its content view. */
    public static View awaitPopup() throws InterruptedException {
        long deadline = System.currentTimeMillis() + 5000;
        PopupWindow popup;
        while ((popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()) == null || !popup.isShowing()) {
            if (System.currentTimeMillis() > deadline) {
                throw new AssertionError("no popup shown");
            }
            idle();
            Thread.sleep(10);
        }
        return popup.getContentView();
    }

    public static Intent nextStarted() {
        idle();
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
