package com.lanveria.application;

import static com.lanveria.ShellTesting.answer;
import static com.lanveria.ShellTesting.expect;
import static com.lanveria.ShellTesting.message;
import static com.lanveria.ShellTesting.startGame;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.webkit.WebView;

import com.lanveria.huanlemajiang.egame.R;
import com.lanveria.made.AcHelper;
import com.lanveria.made.AppActivity;
import com.lanveria.made.AppHandler;

import java.io.File;
import java.io.FileOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

/** The Lua jobs of com.lanveria.application, through the game and its handler. */
@RunWith(RobolectricTestRunner.class)
public class ShellAppJobsTest {
    private Game game;
    private AppHandler handler;

    @Before
    public void start() {
        game = startGame();
        handler = AppActivity.getHandler();
    }

    @After
    public void stop() {
        PushService.bank_delay_time = PushService.fresh_delay_time = 0;
    }

    @Test
    public void showWebViewOpensTheEventPageWhoseGameLinksGoToLua() throws Exception {
        handler.handleMessage(message(AppHandler.HANDLER_SHOW_WEBVIEW,
                "{\"url\":\"http://127.0.0.1:1/event?a=1\",\"huodongCenterUrl\":\"http://127.0.0.1:1/center\",\"api\":{\"mid\":1}}"));
        Intent intent = shadowOf(game.getApplication()).getNextStartedActivity();
        assertEquals("api={\"mid\":1}", intent.getStringExtra("data"));
        HuodongActivity page = Robolectric.buildActivity(HuodongActivity.class, intent).setup().get();
        WebView web = page.findViewById(R.id.webview);
        expect(AppHandler.kActivityGoFunction);
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "lanveria-client-api:?jump=bank&jump_param=");
        assertEquals("{\"jump\":\"bank\",\"jump_param\":\"\"}", answer(AppHandler.kActivityGoFunction));
        assertTrue(page.isFinishing());
    }

    @Test
    public void callClientDialsAfterTheConfirmation() {
        handler.handleMessage(message(AppHandler.HANDLER_CALL_CLIENT, "{\"telNum\":\"4001234567\"}"));
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent call = shadowOf(game.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:4001234567", call.getDataString());
    }

    @Test
    public void pushDelaysReachThePushServiceOnExit() {
        handler.handleMessage(message(AppHandler.HANDLER_BROKE_PUSH, "{\"totalTime\":600}"));
        handler.handleMessage(message(AppHandler.HANDLER_FRESH_PUSH, "{\"freshPushStep_1\":60,\"freshPushStep_2\":0,"
                + "\"freshPushStep_3\":0,\"freshPushStep_4\":0,\"freshPushStep_5\":3600}"));
        handler.terminateProcess();
        Intent bank = shadowOf(game.getApplication()).getNextStartedService();
        assertEquals(PushService.bank_push, bank.getIntExtra("pushType", 0));
        assertEquals(600, bank.getIntExtra("delayTime", 0));
        Intent fresh = shadowOf(game.getApplication()).getNextStartedService();
        assertEquals(PushService.fresh_push, fresh.getIntExtra("pushType", 0));
        assertEquals(3600, fresh.getIntExtra("freshPushStep_5", 0));
    }

    @Test
    public void hotUpdateUnpacksThePackageIntoTheMainFolder() throws Exception {
        File main = new File(AcHelper.getMainPath(game));
        main.mkdirs();
        ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(new File(main, "patch.zip")));
        zip.putNextEntry(new ZipEntry("scripts/main.lua"));
        zip.write("-- v2".getBytes());
        zip.close();
        handler.handleMessage(message(AppHandler.HANDLER_HOT_UPDATE, "patch.zip"));
        assertTrue(new File(main, "scripts/main.lua").isFile());
    }

    @Test
    public void networkChangesReachLua() throws Exception {
        ConnectivityManager manager = (ConnectivityManager) game.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        NetworkInfo mobile = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.DISCONNECTED);
        shadowOf(manager).setNetworkInfo(ConnectivityManager.TYPE_WIFI, wifi);
        shadowOf(manager).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, mobile);
        shadowOf(manager).setActiveNetworkInfo(wifi);
        expect("NetSwitch");
        game.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        assertEquals(1, new JSONObject(answer("NetSwitch")).getInt("status"));

        shadowOf(manager).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));
        expect("NetSwitch");
        game.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        assertEquals("{\"status\":0}", answer("NetSwitch"));
    }

    @Test
    public void pushClientIdReachesLua() throws Exception {
        expect("GetGeTuiId");
        new GexinSdkMsgReceiver().onReceive(game, new Intent().putExtra("action", 10002).putExtra("clientid", "cid-1"));
        assertEquals("cid-1", ConstantValue.iGeTuiId);
        assertEquals("{\"clientId\":\"cid-1\"}", answer("GetGeTuiId"));
    }
}
