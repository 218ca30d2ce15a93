package com.lanveria.boyaaad;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.os.Looper;

import com.lanveria.boyaaad.admanager.AdDataManagement;
import com.lanveria.boyaaad.admanager.AdWallManager;
import com.lanveria.boyaaad.broadcast.DownloadCompleteBroadcastReceiver;
import com.lanveria.boyaaad.util.ResourceUtil;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.AdServer;

/** The game's activity, the ad server stand-in and the init call as AppHandler makes it. */
@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.Config(application = Application.class, // LanveriaApp is outside this area (issue 3)
        shadows = LegacyStorageRequest.class)
public abstract class AdTestBase {
    protected AdServer server;
    protected Activity activity;

    @Before
    public void startServer() throws Exception {
        // a fresh process: no ad state left from an earlier test
        for (Class<?> c : new Class<?>[] {AdDataManagement.class, AdWallManager.class}) {
            Field f = c.getDeclaredField("uniqueInstance");
            f.setAccessible(true);
            f.set(null, null);
        }
        DownloadCompleteBroadcastReceiver.downLoadHashMap.clear();
        server = AdServer.start();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void stopServer() {
        AdWallManager.getInstance().cancelSudokuDialog();
        AdServer.stop();
    }

    /** AppHandler.iniLanveriaAdsExchange's init call, then waits until the ad lists are in. */
    protected void initAds() {
        AdDataManagement.getInstance().init(activity, "YOUR_APP_ID", "YOUR_APP_SECRET", "egame", "42");
        await(() -> AdDataManagement.getInstance().getAppBannerState() == 1
                && AdDataManagement.getInstance().getAppPosterList().size() > 0
                && !AdDataManagement.getInstance().getH5Value().isEmpty()
                && AdDataManagement.getInstance().getAppClassifyLIst().size() > 0);
    }

    /** Polls the condition for up to 10 s, running posted main-thread work in between. */
    protected static void await(BooleanSupplier condition) {
        long deadline = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < deadline);
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits for the server to have received an event report matching type and first ad group. */
    protected JSONObject awaitEvent(String type, int adgroupId) {
        JSONObject[] found = new JSONObject[1];
        await(() -> {
            synchronized (server.events) {
                for (JSONObject e : server.events) {
                    if (e.optString("event_type").equals(type)
                            && e.optJSONArray("ad_info").optJSONObject(0).optInt("adgroup_id") == adgroupId) {
                        found[0] = e;
                        return true;
                    }
                }
            }
            return false;
        });
        return found[0];
    }

    /** Puts an app with a launcher activity on the device. */
    protected void installApp(String packageName) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        shadowOf(activity.getPackageManager()).installPackage(info);
        ResolveInfo launcher = new ResolveInfo();
        launcher.activityInfo = new ActivityInfo();
        launcher.activityInfo.packageName = packageName;
        launcher.activityInfo.name = packageName + ".Main";
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(packageName), launcher);
    }

    protected int id(String name) {
        return ResourceUtil.getId(activity, name);
    }
}
