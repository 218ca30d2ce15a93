package egame.terminal.usersdk.database;

import android.app.Activity;
import android.content.Context;
import android.telephony.TelephonyManager;

public class PhoneHelper {

    /** The SIM's own number. */
    public static String getLocalNumber(Context context) {
        return ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getLine1Number();
    }

    public static boolean isNetworkAvailable(Context context) {
        return NetworkUtil.isAvailable(context);
    }

    /** Checks a mobile number before it is sent: -10011 without network, -10013 when malformed. */
    public static void checkPhone(Activity activity, String phone, PhoneCheckListener listener) {
        if (!NetworkUtil.isAvailable(activity)) {
            listener.onPhoneCheckFail(-10011);
        } else if (phone == null || !phone.matches("1\\d{10}")) {
            listener.onPhoneCheckFail(-10013);
        } else {
            listener.onPhoneCheckSuccess();
        }
    }
}
