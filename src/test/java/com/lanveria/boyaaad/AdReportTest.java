package com.lanveria.boyaaad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import com.lanveria.boyaaad.admanager.AdDataManagement;
import com.lanveria.boyaaad.admanager.AdWallManager;
import com.lanveria.boyaaad.dao.DaoFactory;
import com.lanveria.boyaaad.dao.impl.LocalEventDao;
import com.lanveria.boyaaad.network.request.RequestConfig;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** Reports that fail are kept in the local database and sent again at the next start's IniSdk. */
public class AdReportTest extends AdTestBase {

    @Test
    public void failedReportsAreKeptOnceAndResentAtNextInit() throws Exception {
        iniSdk(INI_SDK);
        RequestConfig.NORMAL_IP = RequestConfig.NORMAL_IP + "gone/"; // the server answers 404 there
        play("ExitShowAds {}");
        ShadowDialog.getLatestDialog().findViewById(id("image_interstitial_ad")).performClick(); // click on GoldMine (105)
        LocalEventDao dao = DaoFactory.getBlindLevelDao();
        await(() -> dao.getAllLocalReportEntityList("exposure").size() > 0
                && dao.getAllLocalReportEntityList("click").size() > 0);
        Thread.sleep(300);
        assertEquals(1, dao.getAllLocalReportEntityList("exposure").size()); // one error, one row
        assertEquals("105", dao.getAllLocalReportEntityList("click").get(0).getAdgroup_id());

        forgetAds(); // the next start
        iniSdk(INI_SDK);
        LocalEventDao next = DaoFactory.getBlindLevelDao();
        await(() -> next.getAllLocalReportEntityList("exposure").isEmpty() && next.getAllLocalReportEntityList("click").isEmpty());
        assertNull(awaitEvent("exposure", 105).opt("app_user_id")); // kept events go without a user
        awaitEvent("click", 105);
    }

    @Test
    public void failedExposureKeepsTheAdsThatWereShown() throws Exception {
        iniSdk(INI_SDK);
        runServices();
        RequestConfig.NORMAL_IP = RequestConfig.NORMAL_IP + "gone/";
        LocalEventDao dao = DaoFactory.getBlindLevelDao();
        AdDataManagement.getInstance().getInitEntity().setFloatState("commend");
        tapIcon(); // 6 ads in 2 categories
        await(() -> dao.getAllLocalReportEntityList("exposure").size() == 6);
        AdWallManager.getInstance().cancelSudokuDialog();
        AdDataManagement.getInstance().getInitEntity().setFloatState("hybrid");
        tapIcon();
        WebView web = ShadowDialog.getLatestDialog().findViewById(id("lanveria_ad_wb"));
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "http://reportdata?" + AdDataManagement.getInstance().getH5Value());
        await(() -> dao.getAllLocalReportEntityList("exposure").size() == 9); // the page's 3, not the wall's 4
        Thread.sleep(300);
        assertEquals(9, dao.getAllLocalReportEntityList("exposure").size());
    }

    @Test
    public void installIsReportedUntilTheServerConfirmsIt() throws Exception {
        iniSdk(INI_SDK);
        await(() -> server.installs.size() == 1);
        forgetAds(); // the next start
        iniSdk(INI_SDK);
        Thread.sleep(300);
        assertEquals(1, server.installs.size());
        assertEquals("imei", server.installs.get(0).get("report_mode"));
    }
}
