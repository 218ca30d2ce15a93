package com.lanveria.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.lanveria.constant.ConstantValue;
import com.lanveria.controller.PayLayerTest;

import java.lang.reflect.Field;
import java.util.HashSet;
import java.util.Set;

import org.junit.Test;

/** The five raw properties files fill constant.ConstantValue for this build. */
public class ControllerUtilsTest extends PayLayerTest {

    @Test
    public void everySettingLoadsAndTheFactoryIdsDoNotCollide() throws Exception {
        ControllerUtils.getPropertyByFile(activity);
        Set<String> ids = new HashSet<String>();
        for (Field f : ConstantValue.class.getFields()) {
            // one missing key stops the load and leaves the later settings unset
            if (f.getType() == String.class) {
                assertNotNull(f.getName(), f.get(null));
            }
            String name = f.getName();
            String group = name.endsWith("_PAY") || name.equals("SIKAI_Pay") ? "pay"
                    : name.endsWith("_LOGIN") ? "login"
                    : name.startsWith("PLATFORM_") && !name.equals("PLATFORM_CURRENT")
                            && !name.equals("PLATFORM_PROPERTIES") ? "platform" : null;
            // two ids of one factory sharing a number would make its map drop a class
            if (group != null) {
                assertTrue(name, ids.add(group + f.getInt(null)));
            }
        }
        assertEquals(ConstantValue.PLATFORM_EGAME_NEW, ConstantValue.PLATFORM_CURRENT);
        assertArrayEquals(new int[] {ConstantValue.EGAME_LOGIN}, ConstantValue.loginMethods);
        assertArrayEquals(new int[] {ConstantValue.NEW_EGAME_PAY}, ConstantValue.paymethods);
        assertEquals("com.lanveria.entity.core.HandMachine", ConstantValue.HANDMACHINE);
    }
}
