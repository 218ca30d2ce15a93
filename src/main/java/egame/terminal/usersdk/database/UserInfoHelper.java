package egame.terminal.usersdk.database;

import android.content.Context;

/**
 * What the user-centre requests send to name the user.
 */
public class UserInfoHelper {

    public static String getAccessToken(Context context) {
        return ConfigUtil.getValue(context, "access_token");
    }

    public static String getAccessTokenParam(Context context) {
        return getAccessToken(context);
    }

    public static String getMsisdn(Context context) {
        return PhoneHelper.getLocalNumber(context);
    }
}
