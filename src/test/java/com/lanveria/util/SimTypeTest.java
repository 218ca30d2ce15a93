package com.lanveria.util;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.telephony.TelephonyManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The carrier code that picks the SMS pay channels comes from the subscriber id's prefix. */
@RunWith(RobolectricTestRunner.class)
public class SimTypeTest {

    private int simTypeFor(String subscriberId) {
        Context context = RuntimeEnvironment.getApplication();
        shadowOf(context.getSystemService(TelephonyManager.class)).setSubscriberId(subscriberId);
        return CommonUtils.getCurrentSimType(context);
    }

    @Test
    public void carrierComesFromSubscriberIdPrefix() {
        assertEquals(1, simTypeFor("460071234567890"));
        assertEquals(2, simTypeFor("460011234567890"));
        assertEquals(3, simTypeFor("460111234567890"));
        assertEquals(0, simTypeFor("310260000000000"));
        assertEquals(0, simTypeFor(null));
    }
}
