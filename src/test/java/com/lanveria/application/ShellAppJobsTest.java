package com.lanveria.application;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.webkit.WebView;

import com.lanveria.huanlemajiang.egame.R;
import com.lanveria.made.AcHelper;
import com.lanveria.made.LuaPlayer;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.Arrays;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

/** The Lua jobs of com.lanveria.application, played through the game as the program joins them. */
public class ShellAppJobsTest extends LuaPlayer {

    @Before
    public void luaReady() throws Exception {
        play("GetInitValue"); // from here on Lua takes the events' answers
    }

    @After
    public void stop() {
        PushService.bank_delay_time = PushService.fresh_delay_time = 0;
    }

    @Test
    public void showWebViewOpensTheEventPageWhoseGameLinksGoToLua() throws Exception {
        assertEquals(Arrays.asList("activity com.lanveria.application.HuodongActivity data=api={\"mid\":1} "
                        + "huodongCenterUrl=http://127.0.0.1:1/center huodongUrl=http://127.0.0.1:1/event?a=1"),
                play("ShowWebView {\"url\":\"http://127.0.0.1:1/event?a=1\",\"huodongCenterUrl\":\"http://127.0.0.1:1/center\",\"api\":{\"mid\":1}}"));
        HuodongActivity page = Robolectric.buildActivity(HuodongActivity.class, started.get(started.size() - 1)).setup().get();
        WebView web = page.findViewById(R.id.webview);
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "lanveria-client-api:?jump=bank&jump_param=");
        assertEquals("{\"jump\":\"bank\",\"jump_param\":\"\"}", given(settle(), "dict ActivityGoFunction.ActivityGoFunction_result = "));
        assertTrue(page.isFinishing());
    }

    @Test
    public void callClientDialsAfterTheConfirmation() throws Exception {
        assertEquals(Arrays.asList("dialog AlertDialog 是否拨打客服电话：4001234567\nQQ群号：123456789"),
                play("CallClient {\"telNum\":\"4001234567\"}"));
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(settle().contains("activity android.intent.action.CALL tel:4001234567"));
    }

    @Test
    public void pushRemindersComeAfterTheGameExits() throws Exception {
        play("BrokePush {\"totalTime\":600}", "FreshPush {\"freshPushStep_1\":60,\"freshPushStep_2\":0,"
                + "\"freshPushStep_3\":0,\"freshPushStep_4\":0,\"freshPushStep_5\":3600}");
        assertEquals(Arrays.asList("finish " + Game.class.getName(), "process ended"), play("Exit {}"));
        Intent bank = shadowOf(game.getApplication()).getNextStartedService();
        Intent fresh = shadowOf(game.getApplication()).getNextStartedService();
        assertEquals(3600, fresh.getIntExtra("freshPushStep_5", 0));
        Robolectric.buildService(PushService.class, bank).create().startCommand(0, 1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(600));
        Notification reminder = shadowOf(game.getSystemService(NotificationManager.class)).getNotification(101695);
        assertEquals("破产补助可以领取了，快回来继续游戏吧！", reminder.extras.getString(Notification.EXTRA_TEXT));
    }

    @Test
    public void hotUpdateUnpacksThePackageIntoTheMainFolder() throws Exception {
        File main = new File(AcHelper.getMainPath(game));
        main.mkdirs();
        ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(new File(main, "patch.zip")));
        zip.putNextEntry(new ZipEntry("scripts/main.lua"));
        zip.write("-- v2".getBytes());
        zip.close();
        play("hotUpdate patch.zip");
        assertTrue(new File(main, "scripts/main.lua").isFile());
    }

    @Test
    public void networkChangesReachLua() throws Exception {
        ConnectivityManager manager = game.getSystemService(ConnectivityManager.class);
        NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        shadowOf(manager).setNetworkInfo(ConnectivityManager.TYPE_WIFI, wifi);
        shadowOf(manager).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.DISCONNECTED));
        shadowOf(manager).setActiveNetworkInfo(wifi);
        game.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        assertTrue(given(settle(), "dict NetSwitch.NetSwitch_result = ").contains("\"status\":1"));

        shadowOf(manager).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));
        game.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        assertEquals("{\"status\":0}", given(settle(), "dict NetSwitch.NetSwitch_result = "));

        // a device without a mobile radio, on wifi
        shadowOf(manager).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
        shadowOf(manager).setNetworkInfo(ConnectivityManager.TYPE_WIFI, wifi);
        game.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        assertTrue(given(settle(), "dict NetSwitch.NetSwitch_result = ").contains("\"status\":1"));
    }

    @Test
    public void pushClientIdReachesLua() throws Exception {
        String id = ConstantValue.iGeTuiId; // the push service registered the app at the start
        assertTrue(id, id.matches("[0-9a-f]{32}"));
        ConstantValue.iGeTuiId = "";
        controller.recreate(); // registered again, with Lua up: the install keeps its id, and Lua hears it
        assertEquals("{\"clientId\":\"" + id + "\"}", given(settle(), "dict GetGeTuiId.GetGeTuiId_result = "));
        assertEquals(id, ConstantValue.iGeTuiId);
    }
}
