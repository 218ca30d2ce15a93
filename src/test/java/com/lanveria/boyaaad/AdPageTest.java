package com.lanveria.boyaaad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DownloadManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.lanveria.boyaaad.admanager.AdDataManagement;
import com.lanveria.boyaaad.util.ResourceUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowToast;

/**
 * The H5 and gold pages, opened from the floating icon: the test plays the page's part (a WebView
 * runs no page here), navigating to http://getdata?... and http://reportdata?[...] as the template page does.
 */
public class AdPageTest extends AdTestBase {

    private WebView page(String id) {
        return ShadowDialog.getLatestDialog().findViewById(id(id));
    }

    /** Settles until the app calls Lua (after the server's reply); returns what it gave back. */
    private List<String> awaitLua() throws Exception {
        List<String> out = new ArrayList<String>();
        for (long end = System.currentTimeMillis() + 10000; out.stream().noneMatch(l -> l.startsWith("lua "));) {
            assertTrue("no call to Lua: " + out, System.currentTimeMillis() < end);
            out.addAll(settle());
        }
        return out;
    }

    private static String getdata(JSONObject item, int type) throws Exception {
        return "http://getdata?adgroup_id=" + item.getInt("adgroup_id") + "&adset_id=" + item.getString("adset_id")
                + "&adcampaign_id=" + item.getString("adcampaign_id") + "&name=" + item.getString("name")
                + "&link_url=" + item.getString("link_url") + "&report_mode=" + item.getString("report_mode")
                + "&package_name=" + item.getString("package_name") + "&type=" + type + "&id=bar0";
    }

    @Test
    public void hybridPageReportsShownItemsAndDownloadsTheTappedOne() throws Exception {
        iniSdk(INI_SDK);
        runServices();
        AdDataManagement.getInstance().getInitEntity().setFloatState("hybrid");
        tapIcon();
        WebView web = page("lanveria_ad_wb");
        WebViewClient client = shadowOf(web).getWebViewClient();
        assertTrue(shadowOf(web).getLastLoadedUrl().endsWith("/h5/template.html"));
        client.onPageFinished(web, shadowOf(web).getLastLoadedUrl());
        String items = AdDataManagement.getInstance().getH5Value();
        assertTrue(shadowOf(web).getLastLoadedUrl().startsWith("javascript:ad.show('" + items + "' ,'[]' ,'["));

        client.shouldOverrideUrlLoading(web, "http://reportdata?" + items);
        assertEquals(3, awaitEvent("exposure", 103).getJSONArray("ad_info").length());
        client.shouldOverrideUrlLoading(web, getdata(new JSONArray(items).getJSONObject(0), 0));
        ShadowDownloadManager dm = Shadow.extract(game.getSystemService(DownloadManager.class));
        assertEquals(1, dm.getRequestCount());
        awaitEvent("click", 103);
    }

    @Test
    public void goldPageClaimsTheRewardOnceForAnInstalledApp() throws Exception {
        installApp("com.example.goldmine");
        iniSdk(INI_SDK);
        runServices();
        tapIcon(); // the server named the gold page
        WebView web = page("lanveria_ad_goldwb");
        await(() -> shadowOf(web).getLastLoadedUrl() != null); // loaded once the fresh list is in
        JSONObject goldMine = new JSONObject(AdDataManagement.getInstance().getH5GgoldValue()).getJSONArray("items").getJSONObject(0);

        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, getdata(goldMine, 3));
        assertTrue(awaitLua().contains("lua Game.nativeExchangeResult('1');"));
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, getdata(goldMine, 3));
        assertTrue(awaitLua().contains("lua Game.nativeExchangeResult('0');")); // a reward is granted once
        String refused = game.getString(ResourceUtil.getStringId(game, "lanveria_ad_get_faile"));
        assertTrue(ShadowToast.showedCustomToast(refused, id("lanveria_ad_toast_tv_text")));
    }
}
