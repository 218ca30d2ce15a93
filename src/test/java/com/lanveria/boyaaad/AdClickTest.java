package com.lanveria.boyaaad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.DownloadManager;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.GridView;

import com.lanveria.boyaaad.admanager.AdDataManagement;
import com.lanveria.boyaaad.admanager.AdWallManager;
import com.lanveria.boyaaad.admanager.InterstitialAdManager;
import com.lanveria.boyaaad.broadcast.DownloadCompleteBroadcastReceiver;
import com.lanveria.boyaaad.network.request.RequestConfig;

import java.io.File;
import java.net.HttpURLConnection;
import java.net.URL;

import org.junit.Test;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowDownloadManager;

/** A tap on an ad: download (with progress, then install), install a downloaded apk, start an installed app, or open the click URL. */
public class AdClickTest extends AdTestBase {

    private Intent nextActivity() {
        return shadowOf(activity.getApplication()).getNextStartedActivity();
    }

    @Test
    public void tapDownloadsInstallsOrStartsTheAdApp() throws Exception {
        initAds();
        new InterstitialAdManager().showInterstitialAdDialog(activity, () -> { });
        Dialog dialog = ShadowDialog.getLatestDialog();
        View image = dialog.findViewById(id("image_interstitial_ad"));

        image.performClick(); // GoldMine (105), imei mode: download and report the click
        DownloadManager dm = activity.getSystemService(DownloadManager.class);
        ShadowDownloadManager sdm = Shadow.extract(dm);
        assertEquals(1, sdm.getRequestCount());
        long downId = DownloadCompleteBroadcastReceiver.downLoadHashMap.keySet().iterator().next();
        awaitEvent("click", 105);

        ShadowDownloadManager.ShadowRequest request = Shadow.extract(sdm.getRequest(downId));
        sdm.getRequest(downId).setTitle("GoldMine.apk"); // the provider's default title; Robolectric's cursor has none
        request.setStatus(DownloadManager.STATUS_RUNNING);
        request.setTotalSize(200);
        request.setBytesSoFar(50);
        activity.getContentResolver().notifyChange(AdDataManagement.CONTENT_URI, null);
        await(() -> dialog.findViewById(id("lanveria_ad_interstitial_progressbar")).getVisibility() == View.VISIBLE);

        request.setStatus(DownloadManager.STATUS_SUCCESSFUL);
        new DownloadCompleteBroadcastReceiver().onReceive(activity,
                new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, downId));
        assertTrue(DownloadCompleteBroadcastReceiver.downLoadHashMap.isEmpty());
        File apk = new File(Environment.getExternalStorageDirectory(), "Download_Ad/GoldMine.apk");
        assertEquals("file://" + apk.getPath(), nextActivity().getDataString());

        assertTrue(apk.getParentFile().mkdirs() && apk.createNewFile());
        image.performClick(); // downloaded: install it
        Intent install = nextActivity();
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals(1, sdm.getRequestCount());

        installApp("com.example.goldmine");
        image.performClick(); // installed: start it
        assertEquals("com.example.goldmine", nextActivity().getComponent().getPackageName());
    }

    @Test
    public void tapInClickModeOpensTheSignedClickUrl() throws Exception {
        initAds();
        assertEquals(1, AdWallManager.getInstance().showSudokuDialog(activity, true, false));
        awaitEvent("exposure", 101);
        GridView grid = ShadowDialog.getLatestDialog().findViewById(id("gv_lanveria_ad_app"));
        grid.performItemClick(null, 3, 3); // RunRabbit (104) reports by click URL
        Intent browser = nextActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertTrue(browser.getDataString().startsWith(RequestConfig.NORMAL_IP + "ad/event/receive?"));

        HttpURLConnection c = (HttpURLConnection) new URL(browser.getDataString()).openConnection();
        c.setInstanceFollowRedirects(false);
        assertEquals(302, c.getResponseCode()); // signature accepted, on to the ad's package
        assertTrue(c.getHeaderField("Location").endsWith("/apk/104.apk"));
        awaitEvent("click", 104);
    }
}
