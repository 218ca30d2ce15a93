package com.lanveria.wechat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.b.a.b.g.c;
import com.lanveria.application.AliPayActivity;
import com.lanveria.application.ConstantValue;
import com.lanveria.controller.PaymentController;
import com.lanveria.huanlemajiang.egame.R;
import com.lanveria.made.LuaPlayer;

import java.util.Collections;
import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** MainHandler's jobs: chat login (103), share (104), web pay (105) and the chat pay channel. */
public class MainHandlerJobsTest extends LuaPlayer {

    @Before
    public void luaStarted() throws Exception {
        play("GetInitValue");
    }

    @After
    public void chatAppGone() {
        c.installed = false;
        c.payErrCode = -2;
    }

    private static String share(String imageType, int where) throws Exception {
        return "GameShare " + new JSONObject().put("title", "T").put("content", "come play ").put("image_type", imageType)
                .put("target_url", "http://127.0.0.1/s").put("userName", "U").put("picMode", 1).put("where", where);
    }

    /** The chat app answers: the system opens the entry activity it called back. */
    private List<String> chatAppAnswers() throws Exception {
        Intent answer = started.get(started.size() - 1);
        Robolectric.buildActivity(Class.forName(answer.getComponent().getClassName()).asSubclass(Activity.class), answer).setup();
        return settle();
    }

    @Test
    public void weiXinLoginSendsTheCodeToLuaOnce() throws Exception {
        assertEquals(Collections.singletonList("toast 您还未安装微信，请安装后使用微信登录"), play("WeiXinLogin"));
        c.installed = true;
        play("WeiXinLogin");
        assertFalse(new JSONObject(given(chatAppAnswers(), "dict WeiXinLogin.WeiXinLogin_result = "))
                .getString("wxLoginCode").isEmpty());
        assertFalse("a code nobody asked for again", chatAppAnswers().toString().contains("WeiXinLogin"));
    }

    @Test
    public void chatShareTellsLuaItSucceeded() throws Exception {
        c.installed = true;
        play(share("local", 3));
        assertEquals("", given(chatAppAnswers(), "dict ShareSuccess.ShareSuccess_result = "));
    }

    @Test
    public void captureSharePopupShowsTheNewScreenshotAndClosing() throws Exception {
        Bitmap stale = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
        ConstantValue.shareBmp = stale;
        play(share("capture", 0));
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        View window = popup.getContentView();
        Bitmap shown = ((BitmapDrawable) ((ImageView) window.findViewById(R.id.img_shotScreen)).getDrawable()).getBitmap();
        assertNotSame(stale, shown);
        assertSame(ConstantValue.shareBmp, shown);

        window.findViewById(R.id.share_btnclose).performClick();
        assertEquals("1", given(settle(), "dict CloseShareWindow.CallResult = "));
    }

    @Test
    public void smsShareOpensTheComposer() throws Exception {
        assertEquals(Collections.singletonList("activity android.intent.action.SENDTO smsto: sms_body=come play http://127.0.0.1/s"),
                play(share("none", 5)));
    }

    @Test
    public void aliWebPayLoadsThePageAndCloses() throws Exception {
        play("AliWebPay {\"url\":\"http://127.0.0.1/pay\"}");
        Intent page = started.get(started.size() - 1);
        assertEquals(AliPayActivity.class.getName(), page.getComponent().getClassName());
        AliPayActivity activity = Robolectric.buildActivity(AliPayActivity.class, page).setup().get();
        assertEquals("http://127.0.0.1/pay", shadowOf((WebView) activity.findViewById(R.id.alipayview)).getLastLoadedUrl());
        activity.findViewById(R.id.alipay_close).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void chatPayReportsToLuaAndPaysOnlyWhenTheAppSaysPaid() throws Exception {
        // a build whose payconfig offers the chat pay, set up as the game's start does
        com.lanveria.constant.ConstantValue.paymethods = new int[] {com.lanveria.constant.ConstantValue.WE_CHAT_PAY};
        PaymentController.getInstance().init(game);
        c.installed = true;
        String order = "MutiPay " + new JSONObject()
                .put(com.lanveria.constant.ConstantValue.PAYMENT_NUM, "" + com.lanveria.constant.ConstantValue.WE_CHAT_PAY)
                .put(com.lanveria.constant.ConstantValue.PARAM_ORDER, "o1")
                .put(com.lanveria.constant.ConstantValue.PARAM_HTTP_PAY_PAMOUNT, "6")
                .put("appId", "app").put("partnerId", "p").put("prepayId", "pp").put("nonceStr", "n")
                .put("timeStamp", "1").put("package", "Sign=WXPay").put("sign", "s");

        play(order);
        List<String> out = chatAppAnswers();
        assertTrue(out.contains("toast 订单取消!"));
        JSONObject heard = new JSONObject(given(out, "dict MutiPay.MutiPay_result = "));
        assertEquals("" + com.lanveria.constant.ConstantValue.PAY_CANCEL, heard.getString("status"));
        assertEquals("o1", heard.getString(com.lanveria.constant.ConstantValue.PARAM_ORDER));

        c.payErrCode = 0;
        play(order);
        assertEquals("" + com.lanveria.constant.ConstantValue.PAY_SUCCESS,
                new JSONObject(given(chatAppAnswers(), "dict MutiPay.MutiPay_result = ")).getString("status"));
    }
}
