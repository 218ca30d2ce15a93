package com.lanveria.made;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Vibrator;

import com.lanveria.application.ConstantValue;

import java.io.File;
import java.util.Arrays;
import java.util.Collections;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowNetworkInfo;

import standin.LoopbackServer;

/** The bridge's jobs: what Lua asks through the events, and what the app gives back. */
public class BridgeJobsTest extends LuaPlayer {

    @Test
    public void initValuesCarryDeviceScreenAndVersion() throws Exception {
        JSONObject init = new JSONObject(given(play("GetInitValue"), "dict GetInitValue.GetInitValue_result = "));
        assertEquals("1.0", init.getString("versionName"));
        assertEquals(Build.MODEL, init.getString("model_name"));
        assertEquals(AppHelper.mWidth + "*" + AppHelper.mHeight, init.getString("rat"));
    }

    @Test
    public void subStringCutsByGb2312Bytes() throws Exception {
        // "中" is two bytes: with room for two, only "a" fits
        assertEquals("a", given(play("dict subString {\"sub_args1\":\"a中b\",\"sub_args2\":\"2\"}", "subString"),
                "dict subString.subString_result = "));
    }

    @Test
    public void encodeStrUrlEncodesUtf8() throws Exception {
        assertEquals("a+b%26%E4%B8%AD", given(play("dict encodeStr {\"encodeStr\":\"a b&中\"}", "encodeStr"),
                "dict encodeStr.encodeStr_result = "));
    }

    @Test
    public void geTuiIdIsThePushClientId() throws Exception {
        String id = ConstantValue.iGeTuiId; // the push service's id, delivered at the start
        assertTrue(id, !id.isEmpty());
        assertEquals(id, given(play("GetGeTuiId"), "dict GetGeTuiId.GetGeTuiId_result = "));
    }

    @Test
    public void versionSyncWritesTheVersion() throws Exception {
        assertEquals(Arrays.asList("dict Version_sync.versionName = 1.0", "dict Version_sync.versionCode = 1"),
                play("Version_sync"));
    }

    @Test
    public void volumesComeFromLuaElseHalf() throws Exception {
        assertEquals(Collections.singletonList("music volume 0.3"),
                play("dict setBgMusic {\"bgMusic__sync\":\"0.3\"}", "setBgMusic"));
        play("dict setBgSound {\"bgSound__sync\":\"0.7\"}", "setBgSound");
        assertEquals(0.7f, ((AppActivity) game).mSound.getEffectsVolume(), 1e-6);
        assertEquals(Collections.singletonList("music volume 0.5"),
                play("dict setBgMusic {\"bgMusic__sync\":\"loud\"}", "setBgMusic"));
    }

    @Test
    public void imageIsExistLooksInTheImageFolder() throws Exception {
        File image = new File(((AppActivity) game).getImagePath(), "head.png");
        image.getParentFile().mkdirs();
        image.createNewFile();
        assertEquals("1", given(play("dict ImageIsExist {\"Image_args1\":\"head.png\"}", "ImageIsExist"),
                "dict ImageIsExist.ImageIsExist_result = "));
    }

    @Test
    public void netWorkTypeIsAnswered() throws Exception {
        shadowOf(game.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        assertEquals(Collections.singletonList("lua Game.appGetNetWorkType_response('{\"netWorkType\":\"wifi\"}');"),
                play("GetNetWorkType {}"));
    }

    @Test
    public void phoneModelIsTheModelName() throws Exception {
        assertEquals(Collections.singletonList("lua Game.appGetPhoneModel_response('{\"phoneModel\":\"" + Build.MODEL + "\"}');"),
                play("GetPhoneModel {}"));
    }

    @Test
    public void brightnessHasAFloorAndBadInputKeepsIt() throws Exception {
        play("ChangeBrightness {}");
        assertEquals(0.1f, game.getWindow().getAttributes().screenBrightness, 1e-6);
        play("ChangeBrightness {\"brightness\":0.05}");
        assertEquals(0.1f, game.getWindow().getAttributes().screenBrightness, 1e-6);
    }

    @Test
    public void deviceShakeVibratesHalfASecond() throws Exception {
        play("DeviceShake {}");
        assertArrayEquals(new long[] {0, 500}, shadowOf(game.getSystemService(Vibrator.class)).getPattern());
    }

    @Test
    public void closeStartScreenClosesTheStartDialog() throws Exception {
        assertTrue(startOutput.contains("dialog AppStartDialog"));
        assertEquals(Collections.singletonList("dialog closed AppStartDialog"), play("CloseStartScreen"));
    }

    @Test
    public void loadSoundResCopiesTheListedFiles() throws Exception {
        play("LoadSoundRes [\"help/fanHelp1.html\"]");
        File copy = new File(AcHelper.getMainPath(game) + "help/fanHelp1.html");
        for (long end = System.currentTimeMillis() + 5000; !copy.isFile() && System.currentTimeMillis() < end;) {
            Thread.sleep(10);
        }
        assertTrue(copy.isFile());
    }

    @Test
    public void httpPostAnswersWithTheReplyOrFailsOnTimeout() throws Exception {
        LoopbackServer server = new LoopbackServer()
                .on("/echo", r -> LoopbackServer.Response.text("text/plain", "got " + r.param("a")))
                .on("/slow", r -> {
                    Thread.sleep(2000);
                    return LoopbackServer.Response.text("text/plain", "late");
                }).start();
        try {
            play("GetInitValue");
            assertEquals("got 1", given(play("HttpPost {\"url\":\"" + server.baseUrl() + "echo\",\"data\":\"a=1\",\"timeout\":5000}"),
                    "dict HttpPost.HttpPost_result = "));
            assertEquals("1", given(play("HttpPost {\"url\":\"" + server.baseUrl() + "slow\",\"timeout\":200}"),
                    "dict HttpPost.CallResult = "));
        } finally {
            server.stop();
        }
    }

    @Test
    public void osTimeoutReachesLuaUnlessCleared() throws Exception {
        assertEquals(Collections.singletonList("doTimeout 1001"),
                play("dict OSTimeout {\"id\":1001,\"ms\":50}", "SetOSTimeout"));
        play("dict OSTimeout {\"id\":1002,\"ms\":50}");
        lua(() -> {
            LuaEvent.SetOSTimeout();
            LuaEvent.ClearOSTimeout();
        });
        assertEquals(Collections.emptyList(), settle());
    }

    @Test
    public void copyContentFillsTheClipboard() throws Exception {
        assertEquals(Collections.singletonList("toast 复制成功，赶快分享给好友把！"), play("CopyContent 好友码 12345"));
        assertEquals("好友码 12345", game.getSystemService(ClipboardManager.class).getPrimaryClip().getItemAt(0).getText());
    }

    @Test
    public void exitEndsTheGame() throws Exception {
        assertEquals(Arrays.asList("finish " + game.getClass().getName(), "process ended"), play("Exit {}"));
    }
}
