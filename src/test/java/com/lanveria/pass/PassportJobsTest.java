package com.lanveria.pass;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.EditText;

import com.lanveria.application.Game;
import com.lanveria.entity.common.utils.PassportData;
import com.lanveria.huanlemajiang.egame.R;
import com.lanveria.made.LuaEvent;
import com.lanveria.wechat.LuaJobs;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowToast;

/** SpiderLogin (6) and ShowQuickPassportWnd (27): the passport page and the quick login window. */
@RunWith(RobolectricTestRunner.class)
public class PassportJobsTest {

    private Game game;

    @Before
    public void passportOnLoopback() {
        PassportData.PASSPORT_H5_URL = "http://127.0.0.1/h5/";
        PassportData.PASSPORT_QUICK_URL = "http://127.0.0.1/quick";
        PassUser.getInstance().clear();
        game = LuaJobs.start();
    }

    private IntentForResult spiderLogin(int type) {
        LuaJobs.post("SpiderLogin", "{\"type\":" + type + "}", LuaEvent::SpiderLogin);
        return shadowOf(game).getNextStartedActivityForResult();
    }

    /** The page plays its part through the bridge, then its result goes back to the game. */
    private void pageCloses(IntentForResult started, String... setData) throws Exception {
        PassActivity page = Robolectric.buildActivity(PassActivity.class, started.intent).setup().get();
        for (String json : setData) {
            PassActivityTest.page(page, "setData", json);
        }
        shadowOf(game).receiveResult(started.intent, shadowOf(page).getResultCode(), shadowOf(page).getResultIntent());
    }

    @Test
    public void spiderLoginSendsThePassUserToLua() throws Exception {
        IntentForResult started = spiderLogin(1);
        assertEquals(100, started.requestCode);
        assertEquals(PassportData.PASSPORT_H5_URL, started.intent.getStringExtra("root_url"));
        pageCloses(started, "{\"act\":\"userinfo\",\"params\":{\"bid\":42,\"email\":\"a@b.cn\"}}", "{\"act\":\"close\"}");
        JSONObject user = new JSONObject(LuaJobs.await("SpiderLogin"));
        assertEquals(42, user.getLong("bid"));
        assertEquals("a@b.cn", user.getString("email"));
        assertTrue(user.getBoolean("isLogined"));
    }

    @Test
    public void guestFailureAndCancelEachAnswerTheirOwnWay() throws Exception {
        pageCloses(spiderLogin(1), "{\"act\":\"guest\"}");
        assertNull(LuaJobs.await("VisitorLogin"));

        IntentForResult started = spiderLogin(1);
        shadowOf(game).receiveResult(started.intent, 2, null);
        assertEquals("博雅通行证登陆异常，请您重试", ShadowToast.getTextOfLatestToast());

        LuaJobs.forget();
        pageCloses(spiderLogin(1), "{\"act\":\"close\"}");
        assertFalse(LuaJobs.heard("SpiderLogin"));
    }

    @Test
    public void typeChoosesThePage() {
        assertTrue(spiderLogin(2).intent.getBooleanExtra(PassActivity.CHANGE_ACCOUNT, false));
        assertTrue(spiderLogin(3).intent.getBooleanExtra(PassActivity.REGISTER, false));
        assertNull(spiderLogin(4));
    }

    private View quickWindow() throws Exception {
        LuaJobs.post("ShowWebView", "", LuaEvent::ShowQuickPassportWnd);
        return LuaJobs.awaitPopup();
    }

    @Test
    public void quickLoginSendsTheEncryptedLoginUrl() throws Exception {
        View window = quickWindow();
        ((EditText) window.findViewById(R.id.userName)).setText("a@b.cn");
        ((EditText) window.findViewById(R.id.password)).setText("secret9");
        window.findViewById(R.id.btn_login).performClick();
        String url = LuaJobs.await("SpiderQuickLogin");
        assertTrue(url.startsWith(PassportData.PASSPORT_QUICK_URL + "?ps="));
        assertFalse(url.contains("secret9"));
    }

    @Test
    public void quickWindowRefusesABadAccountAndOpensThePageToRegister() throws Exception {
        View window = quickWindow();
        ((EditText) window.findViewById(R.id.userName)).setText("x");
        window.findViewById(R.id.btn_login).performClick();
        assertEquals("账号格式有误，请您重新输入", ShadowToast.getTextOfLatestToast());
        assertFalse(LuaJobs.heard("SpiderQuickLogin"));

        window.findViewById(R.id.btn_register).performClick();
        IntentForResult started = shadowOf(game).getNextStartedActivityForResult();
        assertEquals(PassActivity.class.getName(), started.intent.getComponent().getClassName());
        assertTrue(started.intent.getBooleanExtra(PassActivity.REGISTER, false));
    }
}
