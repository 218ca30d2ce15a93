package com.lanveria.controller;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;

import cn.egame.terminal.sdk.log.EgameAgent;

import com.lanveria.constant.ConstantValue;
import com.lanveria.platformManager.PlatformManager;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** Start-up and lifecycle, MutiChange (29) and MutiExit (46) through the new egame platform. */
public class PlatformManagerTest extends PayLayerTest {

    @Test
    public void startUpInitsTheBuildsPlatformLoginAndPayAndTheLifecycleReachesThem() throws Exception {
        // LanveriaApp loaded this build's settings; Game's init gave the managers the game
        assertEquals(ConstantValue.PLATFORM_EGAME_NEW, ConstantValue.PLATFORM_CURRENT);
        assertArrayEquals(new int[] {ConstantValue.NEW_EGAME_PAY}, ConstantValue.paymethods);
        assertSame(game, PlatformManager.getIntance().getContext());
        EgameAgent.calls.clear();
        controller.pause().resume();
        // Game and its handler each call the managers
        assertEquals(Arrays.asList("onPause", "onPause", "onResume", "onResume"), EgameAgent.calls);
        // an activity result asking to log in again opens the user SDK's login dialog
        shadowOf(game).callOnActivityResult(1, -10001, null);
        assertEquals(Collections.singletonList("dialog SdkDialog"), settle());
    }

    @Test
    public void mutiChangeLogsOutAndTheGameGoesOn() throws Exception {
        assertEquals(Collections.emptyList(), play("MutiChange {}"));
    }

    @Test
    public void mutiExitAsksAndOnlyTheConfirmEndsTheGame() throws Exception {
        assertEquals(Collections.singletonList("dialog AlertDialog 确定退出游戏吗？"), play("MutiExit {}"));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        assertEquals(Collections.singletonList("dialog closed AlertDialog 确定退出游戏吗？"), settle());
        assertFalse(game.isFinishing());
        play("MutiExit {}");
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        List<String> out = settle();
        assertTrue(out.toString(), out.contains("process ended"));
    }
}
