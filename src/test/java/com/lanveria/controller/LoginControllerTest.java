package com.lanveria.controller;

import static org.junit.Assert.assertEquals;

import com.lanveria.constant.ConstantValue;
import com.lanveria.result.LoginResult;

import java.util.HashMap;
import java.util.TreeMap;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** How a login's answer (EgameLogin's callbacks) reaches Lua. */
public class LoginControllerTest extends PayLayerTest {

    private static TreeMap<String, String> answer(String key, String value) {
        TreeMap<String, String> map = new TreeMap<String, String>();
        map.put("loginType", ConstantValue.EGAME_LOGIN + "");
        map.put(key, value);
        return map;
    }

    @Test
    public void eachLoginAnswerReachesLuaWithItsStatus() throws Exception {
        LoginController.getIntance().init(activity);
        LoginResult.loginFailed(answer("error_msg", "-3"));
        JSONObject failed = lastLua(ConstantValue.LUALOGINCALLMETHOD);
        assertEquals("0", failed.getString("status"));
        assertEquals("登陆失败！错误原因:-3", ShadowToast.getTextOfLatestToast());
        LoginResult.loginCancel(answer("version", "v4.1.6"));
        assertEquals("2", lastLua(ConstantValue.LUALOGINCALLMETHOD).getString("status"));
        assertEquals("取消登录！", ShadowToast.getTextOfLatestToast());
        HashMap<String, String> user = new HashMap<String, String>(answer("userID", "u9"));
        LoginResult.loginSuccess(answer("userID", "u9"), user);
        JSONObject ok = lastLua(ConstantValue.LUALOGINCALLMETHOD);
        assertEquals("1", ok.getString("status"));
        assertEquals("u9", ok.getString("userID"));
        assertEquals(ConstantValue.EGAME_LOGIN + "", ok.getString("loginType"));
        assertEquals("u9", ConstantValue.loginNeedsMap.get("userID"));
    }
}
