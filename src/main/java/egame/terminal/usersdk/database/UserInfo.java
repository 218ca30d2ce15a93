package egame.terminal.usersdk.database;

import android.content.Context;

import org.json.JSONObject;

/**
 * The account on this device: its name and password, and the session of its last login.
 */
public class UserInfo {

    public static String getUserName(Context context) {
        return ConfigUtil.getValue(context, "user_name");
    }

    public static String getPassword(Context context) {
        return ConfigUtil.getValue(context, "password_" + getUserName(context));
    }

    public static String getUserId(Context context) {
        return ConfigUtil.getValue(context, "user_id");
    }

    public static void clearPassword(Context context) {
        ConfigUtil.putValue(context, "password_" + getUserName(context), "");
    }

    /** Keeps an account the server accepted or made. */
    static void save(Context context, String name, String password) {
        ConfigUtil.putValue(context, "user_name", name);
        ConfigUtil.putValue(context, "password_" + name, password);
    }

    /** Keeps a login's session: {"access_token", "user_id", ...}. */
    static void saveSession(Context context, JSONObject session) {
        ConfigUtil.putValue(context, "access_token", session.optString("access_token"));
        ConfigUtil.putValue(context, "user_id", session.optString("user_id"));
        ConfigUtil.putValue(context, "account_info", session.toString());
    }
}
