package egame.terminal.usersdk.database;

import android.content.Context;

import com.nostra13.universalimageloader.core.DisplayImageOptions;

/**
 * The float view's saved position, the auto-login choice per account, and how avatars and gift
 * icons are shown.
 */
public class AccountPrefs {
    public static DisplayImageOptions displayOptions = new DisplayImageOptions.Builder().cacheInMemory(true).build();
    public static DisplayImageOptions imageOptions = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).build();

    public static float getSavedX(Context context, String key) {
        return ConfigUtil.prefs(context).getFloat(key + "_x", 0);
    }

    public static float getSavedY(Context context, String key) {
        return ConfigUtil.prefs(context).getFloat(key + "_y", 0);
    }

    public static void saveX(Context context, String key, float x) {
        ConfigUtil.prefs(context).edit().putFloat(key + "_x", x).apply();
    }

    public static void saveY(Context context, String key, float y) {
        ConfigUtil.prefs(context).edit().putFloat(key + "_y", y).apply();
    }

    public static boolean isAutoLogin(Context context, String account) {
        return ConfigUtil.prefs(context).getBoolean("auto_login_" + account, true);
    }

    public static void setAutoLogin(Context context, boolean autoLogin, String account) {
        ConfigUtil.prefs(context).edit().putBoolean("auto_login_" + account, autoLogin).apply();
    }
}
