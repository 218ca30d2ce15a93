package com.lanveria.made;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowNetworkInfo;

/** The device facts behind GetInitValue and GetNetWorkType. */
@RunWith(RobolectricTestRunner.class)
public class APNUtilTest {

    private final Context context = RuntimeEnvironment.getApplication();

    private String networkFor(NetworkInfo info) {
        ShadowConnectivityManager connectivity = shadowOf(context.getSystemService(ConnectivityManager.class));
        connectivity.setActiveNetworkInfo(info);
        return APNUtil.checkNetWork(context);
    }

    private static NetworkInfo network(int type, NetworkInfo.State state) {
        return ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, 0, true, state);
    }

    @Test
    public void networkIsWifiOtherConnectedOrNone() {
        assertEquals("wifi", networkFor(network(ConnectivityManager.TYPE_WIFI, NetworkInfo.State.CONNECTED)));
        assertEquals("3g", networkFor(network(ConnectivityManager.TYPE_MOBILE, NetworkInfo.State.CONNECTED)));
        assertEquals("noNet", networkFor(network(ConnectivityManager.TYPE_WIFI, NetworkInfo.State.DISCONNECTED)));
        assertEquals("noNet", networkFor(null));
    }

    @Test
    public void phoneFactsWithoutThePermissionAreEmpty() {
        TelephonyManager telephony = context.getSystemService(TelephonyManager.class);
        shadowOf(telephony).setSubscriberId("460011234567890");
        shadowOf(telephony).setReadPhoneStatePermission(false);
        assertEquals(0, APNUtil.getSimCardType(context));
        assertEquals("", APNUtil.getTmsi(context));
        assertEquals("", APNUtil.getSimSerialNumber(context));
    }
}
