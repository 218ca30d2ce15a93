package egame.terminal.usersdk.database;

import android.content.Context;

public class AccountUtil {

    /** The account the last registration made or the last login used. */
    public static String getAccountName(Context context) {
        return UserInfo.getUserName(context);
    }
}
