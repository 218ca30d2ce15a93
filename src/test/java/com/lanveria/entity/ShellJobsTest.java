package com.lanveria.entity;

import static com.lanveria.ShellTesting.answer;
import static com.lanveria.ShellTesting.expect;
import static com.lanveria.ShellTesting.message;
import static com.lanveria.ShellTesting.startGame;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.webkit.WebView;

import com.lanveria.application.ConstantValue;
import com.lanveria.application.Game;
import com.lanveria.common.CommonEvent;
import com.lanveria.entity.core.HandMachine;
import com.lanveria.entity.images.DownLoadImage;
import com.lanveria.entity.images.UploadImage;
import com.lanveria.entity.page.FanXingPopuWindow;
import com.lanveria.entity.page.HelpPopupServicewindow;
import com.lanveria.entity.page.MiniHuodongPopupwindow;
import com.lanveria.entity.page.PassportLoginwindow;
import com.lanveria.entity.page.PopupwindowManager;
import com.lanveria.entity.page.SharePopuWindow;
import com.lanveria.entity.sysInfo.SystemInfo;
import com.lanveria.huanlemajiang.egame.R;
import com.lanveria.made.AppActivity;
import com.lanveria.made.AppHandler;
import com.umeng.update.c;
import com.umeng.update.f;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;

import standin.LoopbackServer;

/** The Lua jobs of the app shell, each through the class AppHandler or HandMachine calls. */
@RunWith(RobolectricTestRunner.class)
public class ShellJobsTest {
    private static final byte[] IMAGE = {(byte) 0x89, 'P', 'N', 'G', 1, 2, 3};
    private LoopbackServer server;
    private String base;
    private Game game;
    private LoopbackServer.Request last;

    @Before
    public void start() throws Exception {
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
                    return LoopbackServer.Response.json("{\"ok\":1,\"api\":" + JSONObject.quote(r.param("api")) + "}");
                }).start();
        base = server.baseUrl();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        game = startGame();
    }

    @After
    public void stop() {
        server.stop();
        ConstantValue.isUpdating = false;
        c.status = 1;
        c.info = null;
    }

    @Test
    public void downloadImageSavesIntoTheImageFolder() throws Exception {
        expect(AppHandler.kDownloadImage);
        new DownLoadImage(AppHandler.kDownloadImage).doDownloadImage(base + "img/a", "a.png", 1);
        assertEquals("{\"downloadImageName\":\"a.png\",\"type\":1}", answer(AppHandler.kDownloadImage));
        assertArrayEquals(IMAGE, Files.readAllBytes(new File(game.getImagePath(), "a.png").toPath()));

        expect(AppHandler.kDownloadImage);
        new DownLoadImage(AppHandler.kDownloadImage).doDownloadImage(base + "missing", "b.png", 1);
        assertNull(answer(AppHandler.kDownloadImage));
    }

    @Test
    public void downloadImagesAnswersUnderItsOwnEventWithTheSavedOnes() throws Exception {
        expect(AppHandler.kDownloadImages);
        AppActivity.getHandler().handleMessage(message(AppHandler.HANDLER_DOWNLOAD_IMAGES,
                "{\"type\":2,\"imageMap\":[{\"imageName\":\"c.png\",\"url\":\"" + base + "img/c\"},"
                        + "{\"imageName\":\"d.png\",\"url\":\"" + base + "missing\"}]}"));
        assertEquals("{\"imageMap\":[{\"imageName\":\"c.png\",\"url\":\"" + base.replace("/", "\\/") + "img\\/c\"}],\"type\":2}",
                answer(AppHandler.kDownloadImages));
    }

    @Test
    public void uploadImagePostsTheFileToTheServerLuaNames() throws Exception {
        File image = new File(game.getImagePath(), "up.png");
        image.getParentFile().mkdirs();
        Files.write(image.toPath(), IMAGE);
        expect(AppHandler.kUploadImage);
        UploadImage.toUploadImage(game, "up.png", "{\"mid\":7}", base + "post", AppHandler.kUploadImage, 2);
        assertEquals("{\"ok\":1,\"api\":\"{\\\"mid\\\":7}\"}", answer(AppHandler.kUploadImage));
        assertEquals("2", last.param("type"));
        assertArrayEquals(IMAGE, android.util.Base64.decode(last.param("image"), 0));
    }

    @Test
    public void saveImageKeepsTheCroppedPictureFromAlbumOrCamera() throws Exception {
        Bitmap picture = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
        expect(AppHandler.kSaveImage);
        game.pickImages(message(31, "{\"saveImageName\":\"head.png\"}"), 1001);
        Intent album = shadowOf(game).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, album.getAction());
        assertEquals("true", album.getStringExtra("crop"));
        shadowOf(game).receiveResult(album, Activity.RESULT_OK, new Intent().putExtra("data", picture));
        assertEquals("{\"saveImageName\":\"head.png\"}", answer(AppHandler.kSaveImage));
        assertTrue(new File(game.getImagePath(), "head.png").isFile());

        expect(AppHandler.kSaveImage);
        game.pickImages(message(32, "{\"saveImageName\":\"photo.png\"}"), 1002);
        Intent camera = shadowOf(game).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        shadowOf(game).receiveResult(camera, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/7")));
        Intent crop = shadowOf(game).getNextStartedActivityForResult().intent;
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        shadowOf(game).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("data", picture));
        assertEquals("{\"saveImageName\":\"photo.png\"}", answer(AppHandler.kSaveImage));
    }

    @Test
    public void downloadResUnpacksTheFacesAndReportsProgress() throws Exception {
        expect("DownloadResourcesFinished");
        AppActivity.getHandler().handleMessage(message(AppHandler.HANDLER_DOWNLOAD_RES,
                "{\"isopen\":1,\"type\":1,\"url\":\"" + base + "res/face.zip\"}"));
        assertEquals("{\"isOver\":1,\"tips\":1,\"type\":\"1\"}", answer("DownloadResourcesFinished"));
        assertTrue(ConstantValue.imageResExist());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("{\"progress\":100,\"tips\":1,\"type\":1}", answer("GetDownloadProgress"));

        expect("DownloadResourcesFinished");
        AppActivity.getHandler().handleMessage(message(AppHandler.HANDLER_DOWNLOAD_RES,
                "{\"isopen\":1,\"type\":2,\"url\":\"" + base + "missing.zip\"}"));
        assertEquals("{\"isOver\":-1,\"tips\":1,\"type\":\"2\"}", answer("DownloadResourcesFinished"));
    }

    @Test
    public void updateVersionDownloadsThenInstallsAndTellsLua() throws Exception {
        String update = "{\"url\":\"" + base + "game.apk\",\"update_control\":0}";
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
        assertEquals(ConstantValue.NO_SDCARD, new SystemInfo().updateVersion(update));
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        PackageInfo downloads = new PackageInfo(); // the system's download manager, which the handler asks for first
        downloads.packageName = "com.android.providers.downloads";
        shadowOf(game.getPackageManager()).installPackage(downloads);
        AppActivity.getHandler().handleMessage(message(AppHandler.HANDLER_UPDATE_VERSION, update));
        assertTrue(ConstantValue.isUpdating);
        assertEquals(ConstantValue.ISUPDATING, new SystemInfo().updateVersion(update));

        DownloadManager manager = (DownloadManager) game.getSystemService(Context.DOWNLOAD_SERVICE);
        DownloadManager.Request request = shadowOf(manager).getRequest(ConstantValue.mDownloadId);
        assertEquals(base + "game.apk", shadowOf(request).getUri().toString());
        shadowOf(request).setTotalSize(1024);
        shadowOf(request).setBytesSoFar(1024);
        expect("Updating");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("{\"downloadSize\":1024,\"totalSize\":1024}", answer("Updating"));

        shadowOf(request).setStatus(DownloadManager.STATUS_SUCCESSFUL);
        expect("UpdateSuccess");
        game.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE)
                .putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, ConstantValue.mDownloadId));
        assertEquals("{\"downloadSize\":1024,\"totalSize\":1024}", answer("UpdateSuccess"));
        assertFalse(ConstantValue.isUpdating);
        Intent install = shadowOf(game.getApplication()).getNextStartedActivity();
        assertEquals("application/vnd.android.package-archive", install.getType());
    }

    @Test
    public void guestLoginPostsTheEventDataToItsServer() throws Exception {
        AppActivity.dict_set_string("GuestZwLogin", "GuestZwLogin_parm", "{\"url\":\"" + base + "post\",\"api\":\"g1\"}");
        expect("GuestZwLogin");
        HandMachine.getHandMachine().handle(HandMachine.GUESTZW_LOGIN, "");
        assertEquals("{\"ok\":1,\"api\":\"g1\"}", answer("GuestZwLogin"));

        AppActivity.dict_set_string("GuestZhLogin", "GuestZhLogin_parm", "{}");
        expect("GuestZhLogin");
        HandMachine.getHandMachine().handle(HandMachine.GUESTZH_LOGIN, "");
        assertNull(answer("GuestZhLogin"));
    }

    @Test
    public void luaGetsTheVersionTheStartRead() throws Exception {
        HandMachine.getHandMachine().handle(HandMachine.VERSION, "");
        assertEquals("1.0", AppActivity.dict_get_string("Version_sync", "versionName"));
        assertEquals(1, AppActivity.dict_get_int("Version_sync", "versionCode", -1));
        HandMachine.getHandMachine().handle(HandMachine.INITVALUE, "");
        JSONObject init = new JSONObject(AppActivity.dict_get_string("GetInitValue", "GetInitValue_result"));
        assertEquals("1.0", init.getString("versionName"));
        assertEquals(1, init.getInt("versionCode"));
    }

    @Test
    public void popupsOpenAndCloseById() throws Exception {
        Map<Integer, ?> popups = PopupwindowManager.getPopupwindowManager().getPopups();
        AppHandler handler = AppActivity.getHandler();
        handler.handleMessage(message(AppHandler.HANDLER_SHOW_SETTING_WEBVIEW,
                "{\"url\":\"file:///android_asset/help/fanHelp1.html\",\"file\":\"privacy_policy\"}"));
        assertTrue(popups.get(3) instanceof HelpPopupServicewindow);
        handler.handleMessage(message(AppHandler.HANDLER_SHOW_ROOM_FAN_HELP, "{\"popuId\":\"1\"}"));
        assertTrue(popups.get(1) instanceof FanXingPopuWindow);
        WebView help = shadowOf(game.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.help_webView);
        assertEquals(PopupwindowManager.FAN_HELP_START, shadowOf(help).getLastLoadedUrl());

        handler.handleMessage(message(AppHandler.HANDLER_DOWNLOAD_APK, "{\"url\":\"" + base + "other.apk\"}"));
        assertTrue(popups.containsKey(1));
        DownloadManager manager = (DownloadManager) game.getSystemService(Context.DOWNLOAD_SERVICE);
        assertEquals(1, shadowOf(manager).getRequestCount());
        handler.handleMessage(message(AppHandler.HANDLER_CLOSE_POPUWINDOW, "{\"popuId\":\"1\"}"));
        assertFalse(popups.containsKey(1));

        expect(AppHandler.kActivityGoFunction);
        handler.handleMessage(message(AppHandler.HANDLER_SHOW_MINIHUODONG,
                "{\"url\":\"" + base + "mini?a=1\",\"huodongCenterUrl\":\"" + base + "center\",\"api\":{\"mid\":1}}"));
        assertTrue(popups.get(4) instanceof MiniHuodongPopupwindow);
        WebView mini = shadowOf(game.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.huodong_webview);
        shadowOf(mini).getWebViewClient().shouldOverrideUrlLoading(mini, "lanveria-client-api:?jump=shop&jump_param=3");
        assertEquals("{\"jump\":\"shop\",\"jump_param\":\"3\"}", answer(AppHandler.kActivityGoFunction));
        assertFalse(popups.containsKey(4));

        PopupwindowManager.getPopupwindowManager().showPopupWindow(game, 5, null, null);
        assertTrue(popups.get(5) instanceof PassportLoginwindow);
        PopupwindowManager.getPopupwindowManager().showPopupWindow(game, 6, null, null);
        assertTrue(popups.get(6) instanceof SharePopuWindow);
    }

    @Test
    public void umengUpdateAnswersThroughTheUpdateStandIn() throws Exception {
        c.status = 0;
        c.info = new f();
        c.info.g = "12M";
        expect(AppHandler.kUmengUpdate);
        AppActivity.getHandler().handleMessage(message(AppHandler.HANDLER_UMENG_UPDATA_PACK,
                "{\"isActUpdata\":1,\"isDeltaUpdate\":0,\"isForceUpdate\":0,\"isCheckForProcess\":0}"));
        assertEquals("{\"compliteResult\":0,\"size\":\"12M\",\"step\":3,\"type\":2}", answer(AppHandler.kUmengUpdate));

        c.status = 2;
        expect(AppHandler.kUmengUpdate);
        AppActivity.getHandler().handleMessage(message(AppHandler.HANDLER_UMENG_CHECKAPKSIZE, ""));
        assertEquals("nowifi", new JSONObject(answer(AppHandler.kUmengUpdate)).getString("msgType"));
    }

    @Test
    public void commonEventTellsLuaItHasNoWork() throws Exception {
        expect("CommonEvent");
        CommonEvent.event();
        assertNull(answer("CommonEvent"));
    }
}
