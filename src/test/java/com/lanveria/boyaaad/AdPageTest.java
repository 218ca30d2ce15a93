package com.lanveria.boyaaad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DownloadManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.lanveria.boyaaad.admanager.AdDataManagement;
import com.lanveria.boyaaad.admanager.AdWallManager;
import com.lanveria.boyaaad.util.ResourceUtil;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowToast;

/**
 * The H5 and gold pages: the test plays the page's part (a WebView runs no page here), navigating
 * to http://getdata?... and http://reportdata?[...] as the template page does.
 */
public class AdPageTest extends AdTestBase {

    private WebView page(String id) {
        return ShadowDialog.getLatestDialog().findViewById(id(id));
    }

    private static String getdata(JSONObject item, int type) throws Exception {
        return "http://getdata?adgroup_id=" + item.getInt("adgroup_id") + "&adset_id=" + item.getString("adset_id")
                + "&adcampaign_id=" + item.getString("adcampaign_id") + "&name=" + item.getString("name")
                + "&link_url=" + item.getString("link_url") + "&report_mode=" + item.getString("report_mode")
                + "&package_name=" + item.getString("package_name") + "&type=" + type + "&id=bar0";
    }

    @Test
    public void hybridPageReportsShownItemsAndDownloadsTheTappedOne() throws Exception {
        initAds();
        assertEquals(1, AdWallManager.getInstance().showH5Dialog(activity, true, false));
        WebView web = page("lanveria_ad_wb");
        WebViewClient client = shadowOf(web).getWebViewClient();
        assertTrue(shadowOf(web).getLastLoadedUrl().endsWith("/h5/template.html"));
        client.onPageFinished(web, shadowOf(web).getLastLoadedUrl());
        String items = AdDataManagement.getInstance().getH5Value();
        assertTrue(shadowOf(web).getLastLoadedUrl().startsWith("javascript:ad.show('" + items + "' ,'[]' ,'["));

        client.shouldOverrideUrlLoading(web, "http://reportdata?" + items);
        assertEquals(3, awaitEvent("exposure", 103).getJSONArray("ad_info").length());
        client.shouldOverrideUrlLoading(web, getdata(new JSONArray(items).getJSONObject(0), 0));
        ShadowDownloadManager dm = Shadow.extract(activity.getSystemService(DownloadManager.class));
        assertEquals(1, dm.getRequestCount());
        awaitEvent("click", 103);
    }

    @Test
    public void goldPageClaimsTheRewardOnceForAnInstalledApp() throws Exception {
        List<String> rewards = new CopyOnWriteArrayList<String>();
        AdDataManagement.getInstance().setmGoldListener((status, group) -> rewards.add(status + ":" + group));
        installApp("com.example.goldmine");
        initAds();
        AdDataManagement.getInstance().getH5GoldData(activity); // init fetches it when "inspired" is named
        await(() -> !AdDataManagement.getInstance().getH5GgoldValue().isEmpty());
        assertEquals(1, AdWallManager.getInstance().showGoldH5Dialog(activity, true, false));
        WebView web = page("lanveria_ad_goldwb");
        await(() -> shadowOf(web).getLastLoadedUrl() != null); // loaded once the fresh list is in
        JSONObject goldMine = new JSONObject(AdDataManagement.getInstance().getH5GgoldValue()).getJSONArray("items").getJSONObject(0);

        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, getdata(goldMine, 3));
        await(() -> rewards.size() == 1);
        assertEquals("1:105", rewards.get(0));
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, getdata(goldMine, 3));
        await(() -> rewards.size() == 2);
        assertEquals("0:105", rewards.get(1)); // a reward is granted once
        String refused = activity.getString(ResourceUtil.getStringId(activity, "lanveria_ad_get_faile"));
        await(() -> ShadowToast.showedCustomToast(refused, id("lanveria_ad_toast_tv_text")));
    }
}
