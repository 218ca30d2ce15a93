package com.lanveria.boyaaad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.AdapterView;

import com.lanveria.boyaaad.admanager.AdDataManagement;
import com.lanveria.boyaaad.widget.LanveriaDots;

import java.util.Arrays;
import java.util.Collections;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import standin.AdServer;

/** Exit (24): the banner exit dialog, whose close ends the game; ExitShowAds (50): the interstitial, whose close tells Lua. */
public class AdExitTest extends AdTestBase {

    @Test
    public void exitShowsTheBannerDialogWhoseCloseEndsTheGame() throws Exception {
        iniSdk(INI_SDK);
        assertEquals(Collections.singletonList("dialog Dialog"), play("Exit {}"));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(3, ((AdapterView<?>) dialog.findViewById(id("bsg_poster"))).getAdapter().getCount());
        assertTrue(dialog.findViewById(id("dots_poster")) instanceof LanveriaDots);
        assertEquals(3, awaitEvent("exposure", 102).optJSONArray("ad_info").length());
        dialog.findViewById(id("btn_banner_single_close")).performClick();
        assertEquals(Arrays.asList("finish " + game.getClass().getName(), "process ended"), settle());
    }

    @Test
    public void exitShowAdsShowsTheInterstitialWhoseCloseTellsLua() throws Exception {
        iniSdk(INI_SDK);
        assertEquals(Collections.singletonList("dialog Dialog"), play("ExitShowAds {}"));
        awaitEvent("exposure", 105);
        ShadowDialog.getLatestDialog().findViewById(id("btn_interstitial_single_close")).performClick();
        assertEquals(Collections.singletonList("lua Game.appExitGame('');"), settle()); // the game leaves from Lua
    }

    @Test
    public void withoutAdsBothExitsLeaveAtOnce() throws Exception {
        AdServer.stop();
        play(INI_SDK);
        await(() -> AdDataManagement.getInstance().getAppBannerState() == 3);
        assertEquals(Collections.singletonList("lua Game.appExitGame('');"), play("ExitShowAds {}"));
        assertEquals(Arrays.asList("finish " + game.getClass().getName(), "process ended"), play("Exit {}"));
    }
}
