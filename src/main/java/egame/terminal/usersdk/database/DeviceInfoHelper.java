package egame.terminal.usersdk.database;

import android.content.Context;
import android.telephony.TelephonyManager;

public class DeviceInfoHelper {

    /** The SIM's subscriber id, or "" when it cannot be read. */
    public static String getImsi(Context context) {
        try {
            String imsi = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getSubscriberId();
            return imsi == null ? "" : imsi;
        } catch (SecurityException e) {
            return "";
        }
    }
}
