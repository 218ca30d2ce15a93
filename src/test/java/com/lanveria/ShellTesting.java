package com.lanveria;

import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;
import android.os.Message;

import com.lanveria.application.ConstantValue;
import com.lanveria.application.Game;
import com.lanveria.made.AppActivity;

import org.robolectric.Robolectric;

/** Start of the game and the answers Lua gets, for the tests of issue 4's jobs. */
public final class ShellTesting {

    /** The game as the launcher starts it, with Lua ready for events. */
    public static Game startGame() {
        Game game = Robolectric.buildActivity(Game.class).setup().get();
        ConstantValue.isLuaVMready = true;
        return game;
    }

    /** Forgets an earlier answer to the Lua event. */
    public static void expect(String event) {
        AppActivity.dict_set_int(event, "CallResult", -1);
        AppActivity.dict_set_string(event, event + "_result", "");
    }

    /** The JSON Lua got for the event, or null for the failure form; waits for worker threads. */
    public static String answer(String event) throws InterruptedException {
        for (long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end; Thread.sleep(10)) {
            shadowOf(Looper.getMainLooper()).idle();
            int result = AppActivity.dict_get_int(event, "CallResult", -1);
            String json = AppActivity.dict_get_string(event, event + "_result");
            if (result == 1) {
                return null;
            } else if (result == 0 && json != null && !json.isEmpty()) {
                return json;
            }
        }
        throw new AssertionError("Lua got no " + event);
    }

    /** A message as BaseLuaEvent posts it: the event's data under "data". */
    public static Message message(int what, String data) {
        Message msg = Message.obtain(null, what);
        Bundle bundle = new Bundle();
        bundle.putString("data", data);
        msg.setData(bundle);
        return msg;
    }
}
