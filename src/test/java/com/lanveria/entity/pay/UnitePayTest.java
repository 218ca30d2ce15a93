package com.lanveria.entity.pay;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.lanveria.made.LuaPlayer;

import java.util.Collections;

import org.junit.Test;

/** UnitePay (43) as the first commit has it: the data is only checked; a pay activity's result is shown. */
public class UnitePayTest extends LuaPlayer {

    @Test
    public void unitePayTakesTheDataAndAPayResultIsShown() throws Exception {
        assertEquals(Collections.emptyList(), play("UnitePay {\"order\":\"91\",\"pamount\":\"6\"}"));
        shadowOf(game).callOnActivityResult(7, Activity.RESULT_OK, new Intent().putExtra("pay_result", "fail"));
        assertEquals(Collections.singletonList("toast 支付失败！ "), settle());
    }
}
