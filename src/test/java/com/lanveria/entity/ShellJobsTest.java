package com.lanveria.entity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.webkit.WebView;

import com.lanveria.application.ConstantValue;
import com.lanveria.entity.page.PopupwindowManager;
import com.lanveria.huanlemajiang.egame.R;
import com.lanveria.made.AppActivity;
import com.lanveria.made.LuaEngine;
import com.lanveria.made.LuaEvent;
import com.lanveria.made.LuaPlayer;
import com.umeng.update.c;
import com.umeng.update.f;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;

import standin.LoopbackServer;

/** The Lua jobs of the app shell, played through the game as the program joins them. */
public class ShellJobsTest extends LuaPlayer {
    private static final byte[] IMAGE = {(byte) 0x89, 'P', 'N', 'G', 1, 2, 3};
    private LoopbackServer server;
    private String base;
    private LoopbackServer.Request last;

    @Before
    public void serve() throws Exception {
        ByteArrayOutputStream zip = new ByteArrayOutputStream();
        ZipOutputStream out = new ZipOutputStream(zip);
        for (int i = 0; i < 9; i++) {
            out.putNextEntry(new ZipEntry(i == 0 ? "friendsAnim/cheers_pin.png" : "friendsAnim/face" + i + ".png"));
            out.write(IMAGE);
        }
        out.close();
        server = new LoopbackServer()
                .on("/img/", r -> LoopbackServer.Response.bytes("image/png", IMAGE))
                .on("/res/", r -> LoopbackServer.Response.bytes("application/zip", zip.toByteArray()))
                .on("/post", r -> {
                    last = r;
                    return LoopbackServer.Response.json("{\"ok\":1,\"api\":\"" + r.param("api") + "\"}");
                }).start();
        base = server.baseUrl();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        play("GetInitValue"); // from here on Lua takes the events' answers
    }

    @After
    public void stop() {
        server.stop();
        ConstantValue.isUpdating = false;
        c.status = 1;
        c.info = null;
    }

    /** Plays the line (' for "), then lets the workers run until Lua has the event's answer. */
    private List<String> played(String event, String line) throws Exception {
        List<String> out = play(line.replace('\'', '"'));
        for (long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end; out.addAll(settle())) {
            for (String given : out) {
                if (given.startsWith("dict " + event + "." + event + "_result = ") || given.equals("dict " + event + ".CallResult = 1")) {
                    return out;
                }
            }
        }
        throw new AssertionError("Lua got no " + event + " in " + out);
    }

    private String answer(String event, String line) throws Exception {
        return given(played(event, line), "dict " + event + "." + event + "_result = ");
    }

    private boolean failed(String event, String line) throws Exception {
        return played(event, line).contains("dict " + event + ".CallResult = 1");
    }

    /** Every answer Lua got for the event, in order. */
    private static List<String> results(List<String> out, String event) {
        List<String> results = new ArrayList<String>();
        for (String line : out) {
            if (line.startsWith("dict " + event + "." + event + "_result = ")) {
                results.add(line.substring(line.indexOf(" = ") + 3));
            }
        }
        return results;
    }

    private File image(String name) {
        return new File(((AppActivity) game).getImagePath(), name);
    }

    @Test
    public void downloadImageSavesIntoTheImageFolderElseFails() throws Exception {
        assertEquals("{\"downloadImageName\":\"a.png\",\"type\":1}", answer("DownloadImage",
                "DownloadImage {'downloadImageName':'a.png','url':'" + base + "img/a','type':1}"));
        assertArrayEquals(IMAGE, Files.readAllBytes(image("a.png").toPath()));
        assertTrue(failed("DownloadImage", "DownloadImage {'downloadImageName':'b.png','url':'" + base + "missing','type':1}"));
    }

    @Test
    public void downloadImagesAnswersUnderItsOwnEventWithTheSavedOnes() throws Exception {
        assertEquals("{\"imageMap\":[{\"imageName\":\"c.png\",\"url\":\"" + base.replace("/", "\\/") + "img\\/c\"}],\"type\":2}",
                answer("DownloadImages", "DownloadImages {'type':2,'imageMap':[{'imageName':'c.png','url':'" + base + "img/c'},"
                        + "{'imageName':'d.png','url':'" + base + "missing'}]}"));
    }

    @Test
    public void uploadImagePostsTheFileToTheServerLuaNames() throws Exception {
        image("up.png").getParentFile().mkdirs();
        Files.write(image("up.png").toPath(), IMAGE);
        assertEquals("{\"ok\":1,\"api\":\"k7\"}", answer("UploadImage",
                "UploadImage {'url':'" + base + "post','api':'k7','uploadImageName':'up.png','type':2}"));
        assertEquals("2", last.param("type"));
        assertArrayEquals(IMAGE, android.util.Base64.decode(last.param("image"), 0));
    }

    @Test
    public void saveImageKeepsTheCroppedPictureFromTheAlbum() throws Exception {
        assertEquals(Arrays.asList("dialog AlertDialog 获取图片方式 [相册, 拍照]"), play("SaveImage {\"saveImageName\":\"head.png\"}"));
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        settle(); // the choice goes out as the broadcast that the game receives
        Intent album = started.get(started.size() - 1);
        assertEquals(Intent.ACTION_GET_CONTENT, album.getAction());
        shadowOf(game).receiveResult(album, Activity.RESULT_OK, new Intent().putExtra("data", Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888)));
        assertEquals("{\"saveImageName\":\"head.png\"}", given(settle(), "dict SaveImage.SaveImage_result = "));
        assertTrue(image("head.png").isFile());
    }

    @Test
    public void cameraPhotoGoesToTheCropperFirst() throws Exception {
        play("SaveImage {\"saveImageName\":\"photo.png\"}");
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        settle();
        shadowOf(game).receiveResult(started.get(started.size() - 1), Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://media/external/images/media/7")));
        settle();
        Intent crop = started.get(started.size() - 1);
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        shadowOf(game).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("data", Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888)));
        assertEquals("{\"saveImageName\":\"photo.png\"}", given(settle(), "dict SaveImage.SaveImage_result = "));
    }

    @Test
    public void downloadResUnpacksTheFacesAndReportsProgressElseFails() throws Exception {
        List<String> out = played("DownloadResourcesFinished", "DownloadRes {'isopen':1,'type':1,'url':'" + base + "res/face.zip'}");
        List<String> progress = results(out, "GetDownloadProgress");
        assertEquals("{\"progress\":100,\"tips\":1,\"type\":1}", progress.get(progress.size() - 1));
        assertEquals("{\"isOver\":1,\"tips\":1,\"type\":\"1\"}", given(out, "dict DownloadResourcesFinished.DownloadResourcesFinished_result = "));
        assertTrue(ConstantValue.imageResExist());
        assertEquals("{\"isOver\":-1,\"tips\":1,\"type\":\"2\"}", answer("DownloadResourcesFinished",
                "DownloadRes {'isopen':1,'type':2,'url':'" + base + "missing.zip'}"));
    }

    /** The system's download manager, which UpdateVersion asks for first. */
    private void installDownloads() {
        PackageInfo downloads = new PackageInfo();
        downloads.packageName = "com.android.providers.downloads";
        shadowOf(game.getPackageManager()).installPackage(downloads);
    }

    @Test
    public void updateVersionDownloadsThenInstallsAndTellsLua() throws Exception {
        installDownloads();
        LuaEngine.set("UpdateVersion", "UpdateVersion_parm", "{\"url\":\"" + base + "game.apk\",\"update_control\":0}");
        lua(LuaEvent::UpdateVersion);
        LuaEngine.awaitIdle(5000);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ConstantValue.isUpdating);
        DownloadManager.Request request = shadowOf(game.getSystemService(DownloadManager.class)).getRequest(ConstantValue.mDownloadId);
        assertEquals(base + "game.apk", shadowOf(request).getUri().toString());
        shadowOf(request).setTotalSize(1024);
        shadowOf(request).setBytesSoFar(1024);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // the progress watcher's tick

        shadowOf(request).setStatus(DownloadManager.STATUS_SUCCESSFUL);
        game.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE)
                .putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, ConstantValue.mDownloadId));
        List<String> out = settle();
        assertEquals("{\"downloadSize\":1024,\"totalSize\":1024}", given(out, "dict Updating.Updating_result = "));
        assertEquals("{\"downloadSize\":1024,\"totalSize\":1024}", given(out, "dict UpdateSuccess.UpdateSuccess_result = "));
        assertTrue(given(out, "activity android.intent.action.VIEW ").endsWith("game.apk"));
        assertFalse(ConstantValue.isUpdating);
    }

    @Test
    public void updateVersionNeedsStorage() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
        installDownloads();
        assertEquals(Arrays.asList("toast 没有SD卡，更新失败"), play("UpdateVersion {\"url\":\"" + base + "game.apk\",\"update_control\":0}"));
    }

    @Test
    public void guestLoginPostsTheEventDataToItsServerElseFails() throws Exception {
        assertEquals("{\"ok\":1,\"api\":\"g1\"}", answer("GuestZwLogin", "GuestZwLogin {'url':'" + base + "post','api':'g1'}"));
        assertTrue(failed("GuestZhLogin", "GuestZhLogin {}"));
    }

    @Test
    public void helpPagesOpenAsPopupsAndCloseById() throws Exception {
        play("ShowSettingWebView {\"url\":\"file:///android_asset/help/fanHelp1.html\",\"file\":\"privacy_policy\"}");
        assertTrue(PopupwindowManager.getPopupwindowManager().getPopups().containsKey(3));
        play("ShowRoomFanHelp {\"popuId\":\"1\"}");
        WebView help = shadowOf(game.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.help_webView);
        assertEquals(PopupwindowManager.FAN_HELP_START, shadowOf(help).getLastLoadedUrl());
        play("CloseRoomPopu {\"popuId\":\"1\"}");
        assertFalse(PopupwindowManager.getPopupwindowManager().getPopups().containsKey(1));
    }

    @Test
    public void downloadApkHandsThePackageToTheDownloadManager() throws Exception {
        play("DownloadApk {\"url\":\"" + base + "other.apk\"}");
        DownloadManager manager = game.getSystemService(DownloadManager.class);
        assertEquals(base + "other.apk", shadowOf(shadowOf(manager).getRequest(0)).getUri().toString());
    }

    @Test
    public void miniEventPageSendsGameLinksToLua() throws Exception {
        play("ShowMiniHuodong {\"url\":\"" + base + "mini?a=1\",\"huodongCenterUrl\":\"" + base + "center\",\"api\":{\"mid\":1}}");
        WebView mini = shadowOf(game.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.huodong_webview);
        shadowOf(mini).getWebViewClient().shouldOverrideUrlLoading(mini, "lanveria-client-api:?jump=shop&jump_param=3");
        assertEquals("{\"jump\":\"shop\",\"jump_param\":\"3\"}", given(settle(), "dict ActivityGoFunction.ActivityGoFunction_result = "));
        assertFalse(PopupwindowManager.getPopupwindowManager().getPopups().containsKey(4));
    }

    @Test
    public void umengUpdateDownloadsTheUpdateTheStandInAnswers() throws Exception {
        c.status = 0;
        c.info = new f();
        c.info.g = "12M";
        List<String> out = play("UmengUpdate {\"isActUpdata\":1,\"isDeltaUpdate\":0,\"isForceUpdate\":0,\"isCheckForProcess\":0}");
        assertEquals(Arrays.asList("{\"size\":\"12M\",\"step\":1,\"type\":2}", "{\"compliteResult\":0,\"size\":\"12M\",\"step\":3,\"type\":2}"),
                results(out, "UmengUpdate"));
    }

    @Test
    public void umengApkSizeCheckTellsOfNoWifi() throws Exception {
        c.status = 2;
        assertEquals("{\"msg\":\"无WIFI连接，请稍候再试！\",\"msgType\":\"nowifi\"}",
                given(play("UmengCheckApkSize"), "dict UmengUpdate.UmengUpdate_result = "));
    }

    @Test
    public void luaErrorsAndButtonEventsReachTheAnalytics() throws Exception {
        com.umeng.a.a_2.events.clear();
        play("ReportLuaError {\"faultInfo\":\"main.lua:3: nil\"}", "ReportButtonEvent {\"eventKey\":\"shop\"}",
                "ReportButtonEvent {\"eventKey\":\"pay\",\"param\":\"6\"}");
        assertEquals(Arrays.asList("error main.lua:3: nil", "shop", "pay 6"), com.umeng.a.a_2.events);
    }

    @Test
    public void commonEventTellsLuaItHasNoWork() throws Exception {
        assertTrue(play("CommonEvent").contains("dict CommonEvent.CallResult = 1"));
    }
}
