package egame.terminal.usersdk.database;

import android.content.Context;
import android.telephony.TelephonyManager;

public class DeviceInfoHelper {

    /** The SIM's subscriber id. */
    public static String getImsi(Context context) {
        return ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getSubscriberId();
    }
}
