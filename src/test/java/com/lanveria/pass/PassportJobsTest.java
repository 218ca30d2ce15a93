package com.lanveria.pass;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.lanveria.entity.common.utils.PassportData;
import com.lanveria.huanlemajiang.egame.R;
import com.lanveria.made.LuaPlayer;

import java.util.Collections;
import java.util.HexFormat;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** SpiderLogin (6) and ShowQuickPassportWnd (27): the passport page and the quick login window. */
public class PassportJobsTest extends LuaPlayer {

    @Before
    public void passportOnLoopback() throws Exception {
        play("GetInitValue");
        PassportData.PASSPORT_H5_URL = "https://127.0.0.1/h5/";
        PassportData.PASSPORT_QUICK_URL = "https://127.0.0.1/quick";
        PassUser.getInstance().clear();
    }

    private Intent spiderLogin(int type) throws Exception {
        play("SpiderLogin {\"type\":" + type + "}");
        return started.get(started.size() - 1);
    }

    /** The page plays its part through the bridge; its result goes back to the game. */
    private List<String> pageCloses(Intent page, String... setData) throws Exception {
        PassActivity activity = Robolectric.buildActivity(PassActivity.class, page).setup().get();
        for (String json : setData) {
            PassActivityTest.page(activity, "setData", json);
        }
        shadowOf(game).receiveResult(page, shadowOf(activity).getResultCode(), shadowOf(activity).getResultIntent());
        return settle();
    }

    @Test
    public void spiderLoginSendsThePassUserToLua() throws Exception {
        Intent page = spiderLogin(1);
        assertEquals(PassActivity.class.getName(), page.getComponent().getClassName());
        assertEquals(PassportData.PASSPORT_H5_URL, page.getStringExtra("root_url"));
        JSONObject user = new JSONObject(given(pageCloses(page, "{\"act\":\"userinfo\",\"params\":{\"bid\":42,\"email\":\"a@b.cn\"}}",
                "{\"act\":\"close\"}"), "dict SpiderLogin.SpiderLogin_result = "));
        assertEquals(42, user.getLong("bid"));
        assertEquals("a@b.cn", user.getString("email"));
        assertTrue(user.getBoolean("isLogined"));
    }

    @Test
    public void failureToastsAndCancelIsSilent() throws Exception {
        shadowOf(game).receiveResult(spiderLogin(1), 2, null);
        assertEquals(Collections.singletonList("toast 博雅通行证登陆异常，请您重试"), settle());
        assertEquals(Collections.emptyList(), pageCloses(spiderLogin(1), "{\"act\":\"close\"}"));
    }

    @Test
    public void typeChoosesThePageOrLogsOut() throws Exception {
        assertTrue(spiderLogin(2).getBooleanExtra(PassActivity.CHANGE_ACCOUNT, false));
        assertTrue(spiderLogin(3).getBooleanExtra(PassActivity.REGISTER, false));
        assertEquals(Collections.singletonList("lua Game.onLogout('{\"isSavedBid\":true}');"),
                play("SpiderLogin {\"type\":4}"));
    }

    private View quickWindow() throws Exception {
        play("ShowQuickPassportWnd");
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }

    @Test
    public void quickLoginSendsTheEncryptedLoginUrl() throws Exception {
        View window = quickWindow();
        ((EditText) window.findViewById(R.id.userName)).setText("a@b.cn");
        ((EditText) window.findViewById(R.id.password)).setText("secret9");
        window.findViewById(R.id.btn_login).performClick();
        String url = given(settle(), "dict SpiderQuickLogin.SpiderQuickLogin_result = ");
        String prefix = PassportData.PASSPORT_QUICK_URL + "?ps=";
        assertTrue(url.startsWith(prefix));
        // RC4 under the shared secret: the server reads the signed fields back
        Cipher rc4 = Cipher.getInstance("RC4");
        rc4.init(Cipher.DECRYPT_MODE, new SecretKeySpec(PassportData.BOYAARC4SECRET.getBytes("UTF-8"), "RC4"));
        String fields = new String(rc4.doFinal(HexFormat.of().parseHex(url.substring(prefix.length()))), "UTF-8");
        assertTrue(fields, fields.startsWith("devid=1&email=a%40b.cn&") && fields.contains("&pwd=secret9&"));
        assertTrue(fields, fields.matches(".*&type=EMAIL&signature=[0-9a-f]{40}"));
        // signed at the time of the login, so a captured URL goes stale
        long signedAt = Long.parseLong(fields.replaceAll(".*&timestamp=([0-9]+)&.*", "$1"));
        assertTrue(fields, Math.abs(System.currentTimeMillis() / 1000 - signedAt) < 600);
    }

    @Test
    public void quickWindowRefusesABadAccountAndOpensThePageToRegisterOrFindThePassword() throws Exception {
        View window = quickWindow();
        ((EditText) window.findViewById(R.id.userName)).setText("x");
        window.findViewById(R.id.btn_login).performClick();
        assertEquals(Collections.singletonList("toast 账号格式有误，请您重新输入"), settle());

        window.findViewById(R.id.btn_register).performClick();
        settle();
        assertTrue(started.get(started.size() - 1).getBooleanExtra(PassActivity.REGISTER, false));
        quickWindow().findViewById(R.id.pass_find_pwd).performClick();
        settle();
        assertTrue(started.get(started.size() - 1).getBooleanExtra(PassActivity.FIND_PWD, false));
    }
}
