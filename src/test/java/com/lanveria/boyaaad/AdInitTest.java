package com.lanveria.boyaaad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.lanveria.boyaaad.admanager.AdDataManagement;
import com.lanveria.boyaaad.admanager.AdWallManager;
import com.lanveria.boyaaad.service.FloatWindowService;
import com.lanveria.boyaaad.widget.FloatWindowSmallView;
import com.lanveria.boyaaad.widget.LanveriaPosterDialog;
import com.lanveria.boyaaad.widget.LanveriaSectorDialog;
import com.lanveria.boyaaad.widget.MyWindowManager;

import java.util.Collections;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;

/**
 * IniSdk (49): init → settings → ad lists stored, the float bar shown; UserEnterRoom (51) removes
 * it; a tap on the icon opens the entrance the server named.
 */
public class AdInitTest extends AdTestBase {
    private ServiceController<FloatWindowService> service;

    @After
    public void stopService() {
        AdWallManager.getInstance().stopAdService(activity);
        if (service != null) {
            service.destroy();
        }
    }

    /** The FloatWindowService started by showRecommendBar, ticking over our own task. */
    private FloatWindowSmallView showIcon(Intent barIntent) {
        ActivityManager.RunningTaskInfo top = new ActivityManager.RunningTaskInfo();
        top.topActivity = new ComponentName(activity.getPackageName(), "Game");
        shadowOf(activity.getSystemService(ActivityManager.class)).setTasks(Collections.singletonList(top));
        service = Robolectric.buildService(FloatWindowService.class, barIntent).create().startCommand(0, 1);
        await(MyWindowManager::isWindowShowing);
        for (View v : ((org.robolectric.shadows.ShadowWindowManagerImpl) org.robolectric.shadow.api.Shadow.extract(activity.getWindowManager())).getViews()) {
            if (v instanceof FloatWindowSmallView) {
                return (FloatWindowSmallView) v;
            }
        }
        throw new AssertionError("no float icon window");
    }

    @Test
    public void iniSdkStoresListsAndShowsFloatBar() {
        AdWallManager.getInstance().showRecommendBar(activity); // iHuTuiFloatAds == 1
        Intent bar = shadowOf(activity.getApplication()).getNextStartedService();
        initAds();
        AdDataManagement ads = AdDataManagement.getInstance();
        assertEquals(4, ads.getAppWallLIst().size());
        assertEquals(105, ads.getmCacheAD().getAdgroup_id());
        assertEquals(3, ads.getAppBannerList().size());
        assertEquals("休闲", ads.getAppClassifyLIst().get(0).getName());
        assertEquals(6, ads.getAppPosterList().size());
        assertEquals(1, ads.getAppInterstitialState());
        assertEquals(2, shadowOf(activity.getApplication()).getNextStartedService().getIntExtra("type", 0));

        assertNotNull(showIcon(bar));
        AdWallManager.getInstance().removeRecommendBar(activity); // UserEnterRoom (51)
        assertFalse(MyWindowManager.isWindowShowing());
    }

    @Test
    public void tapOnIconOpensTheNamedEntrance() {
        AdWallManager.getInstance().showRecommendBar(activity);
        Intent bar = shadowOf(activity.getApplication()).getNextStartedService();
        initAds();
        AdDataManagement.getInstance().getH5GoldData(activity); // fetched at init when "inspired" is named
        await(() -> AdDataManagement.getInstance().getmGoldAdEntity() != null);
        FloatWindowSmallView icon = showIcon(bar);
        String[][] entrances = {{"squares", "gv_lanveria_ad_app"}, {"commend", "hl_ad_one"}, {"hybrid", "lanveria_ad_wb"},
                {"special_poster", "lanveria_ad_poster_gallery"}, {"special_sector", "lanveria_ad_menulayout"},
                {"inspired", "lanveria_ad_goldwb"}};
        for (String[] entrance : entrances) {
            AdDataManagement.getInstance().getInitEntity().setFloatState(entrance[0]);
            long t = SystemClock.uptimeMillis();
            icon.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
            icon.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 10, 10, 0));
            await(() -> true);
            Dialog dialog = ShadowDialog.getLatestDialog();
            assertTrue(entrance[0], dialog.isShowing());
            assertNotNull(entrance[0], dialog.findViewById(id(entrance[1])));
            AdWallManager.getInstance().cancelSudokuDialog();
        }
        assertTrue(ShadowDialog.getShownDialogs().stream().anyMatch(d -> d instanceof LanveriaPosterDialog));
        assertTrue(ShadowDialog.getShownDialogs().stream().anyMatch(d -> d instanceof LanveriaSectorDialog));
    }
}
