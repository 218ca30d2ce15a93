package egame.terminal.usersdk.database;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The SDK's saved values, kept in one preferences file. A missing value reads as "".
 */
public class ConfigUtil {
    public static Context appContext;

    static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("egame_usersdk", Context.MODE_PRIVATE);
    }

    public static String getValue(Context context, String key) {
        return prefs(context).getString(key, "");
    }

    public static void putValue(Context context, String key, String value) {
        prefs(context).edit().putString(key, value).apply();
    }

    /** Forgets the data of the last authorized login. */
    public static void resetLogin(Context context) {
        putValue(context, "login_data", "");
    }

    /** Keeps the data an authorization returned. */
    public static void saveLogin(Context context, String data) {
        putValue(context, "login_data", data);
    }
}
