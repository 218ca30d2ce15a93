package com.lanveria.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.lanveria.constant.ConstantValue;
import com.lanveria.result.LoginResult;

import java.util.List;
import java.util.TreeMap;

import org.junit.Test;

/** How EgameLogin's failed and cancelled answers reach Lua (a login's success is the user SDK's test). */
public class LoginControllerTest extends PayLayerTest {

    private static TreeMap<String, String> answer(String key, String value) {
        TreeMap<String, String> map = new TreeMap<String, String>();
        map.put("loginType", ConstantValue.EGAME_LOGIN + "");
        map.put(key, value);
        return map;
    }

    @Test
    public void aFailedOrCancelledLoginReachesLuaWithItsStatusAndAToast() throws Exception {
        LoginResult.loginFailed(answer("error_msg", "-3"));
        List<String> out = settle();
        assertEquals("0", heard(out, ConstantValue.LUALOGINCALLMETHOD).getString("status"));
        assertTrue(out.toString(), out.contains("toast 登陆失败！错误原因:-3"));
        LoginResult.loginCancel(answer("version", "v4.1.6"));
        out = settle();
        assertEquals("2", heard(out, ConstantValue.LUALOGINCALLMETHOD).getString("status"));
        assertTrue(out.toString(), out.contains("toast 取消登录！"));
    }
}
