package com.lanveria.boyaaad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.app.DownloadManager;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.GridView;

import com.lanveria.boyaaad.admanager.AdDataManagement;
import com.lanveria.boyaaad.broadcast.DownloadCompleteBroadcastReceiver;
import com.lanveria.boyaaad.network.request.RequestConfig;

import java.io.File;
import java.net.URL;

import org.junit.Test;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowDownloadManager;

/** A tap on an ad: download (with progress, then install), install a downloaded apk, start an installed app, or open the click URL. */
public class AdClickTest extends AdTestBase {

    private Intent lastStarted() {
        return started.get(started.size() - 1);
    }

    @Test
    public void tapDownloadsInstallsOrStartsTheAdApp() throws Exception {
        iniSdk(INI_SDK);
        play("ExitShowAds {}");
        Dialog dialog = ShadowDialog.getLatestDialog();
        View image = dialog.findViewById(id("image_interstitial_ad"));

        image.performClick(); // GoldMine (105), imei mode: download and report the click
        ShadowDownloadManager dm = Shadow.extract(game.getSystemService(DownloadManager.class));
        assertEquals(1, dm.getRequestCount());
        long downId = DownloadCompleteBroadcastReceiver.downLoadHashMap.keySet().iterator().next();
        awaitEvent("click", 105);

        ShadowDownloadManager.ShadowRequest request = Shadow.extract(dm.getRequest(downId));
        dm.getRequest(downId).setTitle("GoldMine.apk"); // the provider's default title; Robolectric's cursor has none
        request.setStatus(DownloadManager.STATUS_RUNNING);
        request.setTotalSize(200);
        request.setBytesSoFar(50);
        game.getContentResolver().notifyChange(AdDataManagement.CONTENT_URI, null);
        await(() -> dialog.findViewById(id("lanveria_ad_interstitial_progressbar")).getVisibility() == View.VISIBLE);

        request.setStatus(DownloadManager.STATUS_SUCCESSFUL);
        game.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, downId));
        File apk = new File(Environment.getExternalStorageDirectory(), "Download_Ad/GoldMine.apk");
        assertEquals("android.intent.action.VIEW file://" + apk.getPath(), given(settle(), "activity "));
        assertTrue(DownloadCompleteBroadcastReceiver.downLoadHashMap.isEmpty());

        assertTrue(apk.getParentFile().mkdirs() && apk.createNewFile());
        image.performClick(); // downloaded: install it
        settle();
        assertEquals("application/vnd.android.package-archive", lastStarted().getType());
        assertEquals(1, dm.getRequestCount());

        installApp("com.example.goldmine");
        image.performClick(); // installed: start it
        settle();
        assertEquals("com.example.goldmine", lastStarted().getComponent().getPackageName());
    }

    @Test
    public void tapInClickModeOpensTheSignedClickUrl() throws Exception {
        iniSdk(INI_SDK);
        runServices();
        AdDataManagement.getInstance().getInitEntity().setFloatState("squares");
        tapIcon();
        awaitEvent("exposure", 101);
        GridView grid = ShadowDialog.getLatestDialog().findViewById(id("gv_lanveria_ad_app"));
        grid.performItemClick(null, 3, 3); // RunRabbit (104) reports by click URL
        settle();
        Intent browser = lastStarted();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertTrue(browser.getDataString().startsWith(RequestConfig.NORMAL_IP + "ad/event/receive?"));

        new URL(browser.getDataString()).openStream().close(); // the browser opens it
        awaitEvent("click", 104); // signature accepted
    }
}
