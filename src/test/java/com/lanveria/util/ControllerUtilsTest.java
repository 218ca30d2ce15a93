package com.lanveria.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.lanveria.constant.ConstantValue;

import java.lang.reflect.Field;
import java.util.HashSet;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The five raw properties files, as LanveriaApp loads them, fill constant.ConstantValue for this build. */
@RunWith(RobolectricTestRunner.class)
public class ControllerUtilsTest {

    @Test
    public void everySettingLoadsAndTheFactoryIdsDoNotCollide() throws Exception {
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
        assertArrayEquals(new int[] {ConstantValue.EGAME_LOGIN}, ConstantValue.loginMethods);
        assertEquals("com.lanveria.entity.core.HandMachine", ConstantValue.HANDMACHINE);
    }
}
