package com.lanveria.entity.common.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;


import java.util.TreeMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CommonUtilsTest {

    @Test
    public void rc4GivesTheCipherAsHex() {
        // the published RC4 test vector for key "Key"
        assertEquals("bbf316e8d940af0ad3", RC4.encry_RC4_string("Plaintext", "Key"));
    }

    @Test
    public void passportModePicksTheServers() {
        PassportData.changeMode(true);
        assertTrue(PassportData.PASSPORT_H5_URL.startsWith(PassportData.TEST_ROOT));
        assertTrue(PassportData.PASSPORT_QUICK_URL.startsWith(PassportData.TEST_ROOT));
        PassportData.changeMode(false);
        assertTrue(PassportData.PASSPORT_H5_URL.startsWith(PassportData.PRODUCTION_ROOT));
        assertTrue(PassportData.PASSPORT_QUICK_URL.startsWith(PassportData.PRODUCTION_ROOT));
    }

    @Test
    public void jsonUtilWritesTheMapsCallersPass() {
        TreeMap<String, Object> logout = new TreeMap<String, Object>();
        logout.put("isSavedBid", true);
        assertEquals("{\"isSavedBid\":true}", new JsonUtil(logout).toString());

        TreeMap<Object, Object> update = new TreeMap<Object, Object>();
        update.put("type", 2);
        update.put("step", 3);
        update.put("size", "");
        assertEquals("{\"size\":\"\",\"step\":3,\"type\":2}", new JsonUtil(update).toString());

        TreeMap<String, String> jump = new TreeMap<String, String>();
        jump.put("jump_param", "a\"b");
        assertEquals("{\"jump_param\":\"a\\\"b\"}", new JsonUtil(jump).toString());
    }
}
