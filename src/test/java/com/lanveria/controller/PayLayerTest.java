package com.lanveria.controller;

import com.lanveria.constant.ConstantValue;
import com.lanveria.made.LuaPlayer;
import com.lanveria.platformManager.PlatformManager;
import com.lanveria.ui.LanveriaPayProgressDialog;
import com.lanveria.utils.Counter;

import java.lang.reflect.Field;
import java.util.List;

import org.json.JSONObject;
import org.junit.Before;

/** The game as the program starts it, with Lua ready (it has asked GetInitValue, as it does first). */
public abstract class PayLayerTest extends LuaPlayer {

    @Before
    public void luaReady() throws Exception {
        // process-wide singletons that belong to one game: the SMS limit window, the pay dialog
        for (Class<?> single : new Class<?>[] {Counter.class, LanveriaPayProgressDialog.class}) {
            Field instance = single.getDeclaredField("instance");
            instance.setAccessible(true);
            instance.set(null, null);
        }
        play("GetInitValue");
    }

    /** Sets up the pays as Game's start does in a build whose payconfig lists these ids. */
    protected void offer(int... payIds) {
        ConstantValue.paymethods = payIds;
        ConstantValue.isBehindInit = false;
        PlatformManager.getIntance().initManager(game);
        PlatformManager.getIntance().behindInitManager();
    }

    /** What Lua sends with MutiPay for this pay id, order and amount 6. */
    protected static String mutiPay(int payId, String order) {
        return "MutiPay {\"payType\":\"" + payId + "\",\"order\":\"" + order
                + "\",\"pamount\":\"6\",\"product\":\"coins\",\"smsContent\":\"RB" + order + "\"}";
    }

    /** The last answer Lua heard under this event (its _result), or null. */
    protected static JSONObject heard(List<String> out, String event) throws Exception {
        String start = "dict " + event + "." + event + "_result = ";
        String last = null;
        for (String line : out) {
            if (line.startsWith(start)) {
                last = line.substring(start.length());
            }
        }
        return last == null ? null : new JSONObject(last);
    }
}
