package com.lanveria.boyaaad;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.lanveria.application.ConstantValue;
import com.lanveria.boyaaad.admanager.AdDataManagement;
import com.lanveria.boyaaad.admanager.AdWallManager;
import com.lanveria.boyaaad.broadcast.DownloadCompleteBroadcastReceiver;
import com.lanveria.boyaaad.service.FloatWindowService;
import com.lanveria.boyaaad.util.ResourceUtil;
import com.lanveria.boyaaad.widget.MyWindowManager;
import com.lanveria.made.LuaPlayer;

import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import standin.AdServer;

/**
 * The game as LuaPlayer launches it, with the ad library's statics empty as in a new process, the
 * game the top task (the float icon shows only over it) and its services run as the system would.
 */
@Config(shadows = {LegacyStorageRequest.class, LegacyStorageRequest.PublicDirectory.class})
public abstract class AdTestBase extends LuaPlayer {
    /** Lua's IniSdk with the float bar and the exit ads asked for. */
    protected static final String INI_SDK = "IniSdk {\"iMid\":42,\"iHuTuiFloatAds\":1,\"iHuTuiExitAds\":1}";
    protected AdServer server;
    private ServiceController<FloatWindowService> floatService;

    @Before
    public void newAdProcess() {
        forgetAds();
        server = ReflectionHelpers.getStaticField(AdServer.class, "current");
        ActivityManager.RunningTaskInfo top = new ActivityManager.RunningTaskInfo();
        top.topActivity = game.getComponentName();
        shadowOf(game.getSystemService(ActivityManager.class)).setTasks(Collections.singletonList(top));
    }

    @After
    public void endAdProcess() {
        AdWallManager.getInstance().stopAdService(game);
        if (floatService != null) {
            floatService.destroy();
        }
        forgetAds();
    }

    /** What a new process starts with: no ad library state, not initialised. */
    protected static void forgetAds() {
        AdDataManagement last = ReflectionHelpers.getStaticField(AdDataManagement.class, "uniqueInstance");
        if (last != null && last.getDBHelper() != null) {
            last.getDBHelper().close();
        }
        ReflectionHelpers.setStaticField(AdDataManagement.class, "uniqueInstance", null);
        ReflectionHelpers.setStaticField(AdWallManager.class, "uniqueInstance", null);
        ConstantValue.mIsIniLanveriaAdsExchange = false;
        DownloadCompleteBroadcastReceiver.downLoadHashMap.clear();
    }

    /** Plays IniSdk and waits until every list the init fetches is in. */
    protected List<String> iniSdk(String event) throws Exception {
        List<String> out = play(event);
        AdDataManagement ads = AdDataManagement.getInstance();
        await(() -> ads.getAppBannerState() == 1 && ads.getAppPosterList().size() > 0 && !ads.getH5Value().isEmpty()
                && ads.getAppClassifyLIst().size() > 0 && ads.getmGoldAdEntity() != null);
        return out;
    }

    /** Starts the services the app asked for, as the system would. */
    protected void runServices() {
        for (Intent i; (i = shadowOf(game.getApplication()).getNextStartedService()) != null;) {
            if (i.getComponent().getClassName().equals(FloatWindowService.class.getName())) {
                if (floatService == null) {
                    floatService = Robolectric.buildService(FloatWindowService.class, i).create();
                }
                floatService.withIntent(i).startCommand(0, 1);
            }
        }
    }

    /** Taps the floating icon; returns what the app gave back. */
    protected List<String> tapIcon() throws Exception {
        await(MyWindowManager::isWindowShowing);
        View icon = ReflectionHelpers.getStaticField(MyWindowManager.class, "smallWindow");
        long t = SystemClock.uptimeMillis();
        icon.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        icon.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 10, 10, 0));
        return settle();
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
        shadowOf(game.getPackageManager()).installPackage(info);
        ResolveInfo launcher = new ResolveInfo();
        launcher.activityInfo = new ActivityInfo();
        launcher.activityInfo.packageName = packageName;
        launcher.activityInfo.name = packageName + ".Main";
        shadowOf(game.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(packageName), launcher);
    }

    protected int id(String name) {
        return ResourceUtil.getId(game, name);
    }
}
