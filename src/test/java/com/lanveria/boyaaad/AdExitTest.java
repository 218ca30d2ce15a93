package com.lanveria.boyaaad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.AdapterView;

import com.lanveria.boyaaad.admanager.BannerAdManager;
import com.lanveria.boyaaad.admanager.InterstitialAdManager;
import com.lanveria.boyaaad.widget.LanveriaDots;

import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** Exit (24): the banner exit dialog; ExitShowAds (50): the interstitial. Each close ends the game. */
public class AdExitTest extends AdTestBase {

    @Test
    public void exitShowsBannerDialogWhoseCloseExits() {
        initAds();
        AtomicInteger exits = new AtomicInteger();
        int state = new BannerAdManager().showBannerAdDialog(activity, exits::incrementAndGet);
        assertEquals(1, state); // 1: the dialog's close exits, not AppHandler at once
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(3, ((AdapterView<?>) dialog.findViewById(id("bsg_poster"))).getAdapter().getCount());
        assertTrue(dialog.findViewById(id("dots_poster")) instanceof LanveriaDots);
        assertEquals(3, awaitEvent("exposure", 102).optJSONArray("ad_info").length());
        dialog.findViewById(id("btn_banner_single_close")).performClick();
        assertEquals(1, exits.get());
    }

    @Test
    public void exitShowAdsShowsInterstitialWhoseCloseExits() {
        initAds();
        AtomicInteger exits = new AtomicInteger();
        assertEquals(1, new InterstitialAdManager().showInterstitialAdDialog(activity, exits::incrementAndGet));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        awaitEvent("exposure", 105);
        dialog.findViewById(id("btn_interstitial_single_close")).performClick();
        assertEquals(1, exits.get());
    }
}
