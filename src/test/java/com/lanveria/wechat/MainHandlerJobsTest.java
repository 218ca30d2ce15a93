package com.lanveria.wechat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;

import com.b.a.b.g.c;
import com.lanveria.application.AliPayActivity;
import com.lanveria.application.ConstantValue;
import com.lanveria.errenmajiang.wxapi.WXEntryActivity;
import com.lanveria.errenmajiang.wxapi.WXPayEntryActivity;
import com.lanveria.huanlemajiang.egame.R;
import com.lanveria.made.LuaEvent;
import com.lanveria.made.event.MainLuaEvent;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** MainHandler's jobs: chat login (103), share (104), web pay (105) and the chat pay channel. */
@RunWith(RobolectricTestRunner.class)
public class MainHandlerJobsTest {

    @After
    public void chatAppGone() {
        c.installed = false;
        c.payErrCode = -2;
    }

    private static String share(String imageType, int where) throws Exception {
        return new JSONObject().put("title", "T").put("content", "come play ").put("image_type", imageType)
                .put("target_url", "http://127.0.0.1/s").put("userName", "U").put("picMode", 1)
                .put("where", where).toString();
    }

    @Test
    public void weiXinLoginSendsTheCodeToLuaOnce() throws Exception {
        LuaJobs.start();
        LuaJobs.post("WeiXinLogin", "", MainLuaEvent::WeiXinLogin);
        assertEquals("您还未安装微信，请安装后使用微信登录", ShadowToast.getTextOfLatestToast());
        assertNull(LuaJobs.nextStarted());

        c.installed = true;
        LuaJobs.post("WeiXinLogin", "", MainLuaEvent::WeiXinLogin);
        Intent answer = LuaJobs.nextStarted();
        Robolectric.buildActivity(WXEntryActivity.class, answer).setup();
        assertFalse(new JSONObject(LuaJobs.await("WeiXinLogin")).getString("wxLoginCode").isEmpty());

        LuaJobs.forget();
        Robolectric.buildActivity(WXEntryActivity.class, answer).setup();
        assertFalse("a code nobody asked for again", LuaJobs.heard("WeiXinLogin"));
    }

    @Test
    public void chatShareTellsLuaItSucceeded() throws Exception {
        LuaJobs.start();
        c.installed = true;
        LuaJobs.post("GameShare", share("local", 3), MainLuaEvent::GameShare);
        assertNotNull(ConstantValue.shareBmp);
        Robolectric.buildActivity(WXEntryActivity.class, LuaJobs.nextStarted()).setup();
        assertEquals("", LuaJobs.await("ShareSuccess"));
    }

    @Test
    public void captureSharePopupShowsTheNewScreenshotAndClosing() throws Exception {
        LuaJobs.start();
        Bitmap stale = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
        ConstantValue.shareBmp = stale;
        LuaJobs.post("GameShare", share("capture", 0), MainLuaEvent::GameShare);
        View popup = LuaJobs.awaitPopup();
        Bitmap shown = ((BitmapDrawable) ((ImageView) popup.findViewById(R.id.img_shotScreen)).getDrawable()).getBitmap();
        assertNotSame(stale, shown);
        assertSame(ConstantValue.shareBmp, shown);

        popup.findViewById(R.id.share_btnclose).performClick();
        assertNull(LuaJobs.await("CloseShareWindow"));
    }

    @Test
    public void smsShareOpensTheComposer() throws Exception {
        LuaJobs.start();
        LuaJobs.post("GameShare", share("none", 5), MainLuaEvent::GameShare);
        Intent sms = LuaJobs.nextStarted();
        assertEquals(Intent.ACTION_SENDTO, sms.getAction());
        assertEquals("come play http://127.0.0.1/s", sms.getStringExtra("sms_body"));
    }

    @Test
    public void aliWebPayLoadsThePageAndCloses() throws Exception {
        LuaJobs.start();
        LuaJobs.post("AliWebPay", "{\"url\":\"http://127.0.0.1/pay\"}", MainLuaEvent::AliWebPay);
        Intent page = LuaJobs.nextStarted();
        assertEquals(AliPayActivity.class.getName(), page.getComponent().getClassName());
        AliPayActivity activity = Robolectric.buildActivity(AliPayActivity.class, page).setup().get();
        assertEquals("http://127.0.0.1/pay", shadowOf((WebView) activity.findViewById(R.id.alipayview)).getLastLoadedUrl());
        activity.findViewById(R.id.alipay_close).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void chatPayReportsToLuaAndPaysOnlyWhenTheAppSaysPaid() throws Exception {
        LuaJobs.start();
        c.installed = true;
        String order = new JSONObject().put(com.lanveria.constant.ConstantValue.PAYMENT_NUM, "" + com.lanveria.constant.ConstantValue.WE_CHAT_PAY)
                .put(com.lanveria.constant.ConstantValue.PARAM_ORDER, "o1")
                .put(com.lanveria.constant.ConstantValue.PARAM_HTTP_PAY_PAMOUNT, "6")
                .put("appId", "app").put("partnerId", "p").put("prepayId", "pp").put("nonceStr", "n")
                .put("timeStamp", "1").put("package", "Sign=WXPay").put("sign", "s").toString();
        String event = com.lanveria.constant.ConstantValue.LUAPAYCALLMETHOD;

        LuaJobs.post("MutiPay", order, LuaEvent::MutiPay);
        Robolectric.buildActivity(WXPayEntryActivity.class, LuaJobs.nextStarted()).setup();
        JSONObject heard = new JSONObject(LuaJobs.await(event));
        assertEquals("" + com.lanveria.constant.ConstantValue.PAY_CANCEL, heard.getString("status"));
        assertEquals("o1", heard.getString(com.lanveria.constant.ConstantValue.PARAM_ORDER));

        c.payErrCode = 0;
        LuaJobs.post("MutiPay", order, LuaEvent::MutiPay);
        Robolectric.buildActivity(WXPayEntryActivity.class, LuaJobs.nextStarted()).setup();
        assertEquals("" + com.lanveria.constant.ConstantValue.PAY_SUCCESS, new JSONObject(LuaJobs.await(event)).getString("status"));
    }
}
