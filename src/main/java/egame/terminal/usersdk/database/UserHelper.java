package egame.terminal.usersdk.database;

import android.app.Activity;
import android.content.Context;

import egame.terminal.usersdk.UserCallback;

/**
 * The saved accounts and the login's callback, and what follows a successful login.
 */
public class UserHelper {

    public static void setCallback(Activity activity, UserCallback callback) {
        UserSdkManager.callback = callback;
    }

    public static void saveLastUser(Context context, String name) {
        ConfigUtil.putValue(context, "user_name", name);
    }

    /** Whether the account logs in on its own: it was remembered and its password is kept. */
    public static boolean isPasswordSaved(Context context, String name) {
        return "1".equals(ConfigUtil.getValue(context, "remember_" + name))
                && ConfigUtil.getValue(context, "password_" + name).length() > 0;
    }

    public static boolean isUserHidden(Context context, String name) {
        return "1".equals(ConfigUtil.getValue(context, "hidden_" + name));
    }

    public static void dismissAll(Activity activity) {
        UserSdkManager.getInstance().release();
    }

    /** Shows the pushed messages; closing them hands the token to the game. */
    public static void onLoginSuccess(Activity activity, String token) {
        MessagePushView view = MessagePushView.getInstance(activity);
        view.bindView(activity.getWindow().getDecorView());
        view.show(token);
    }

    public static String getRequestTime(Context context) {
        return ConfigUtil.getValue(context, "request_time");
    }

    public static void saveRequestTime(Context context, String time) {
        ConfigUtil.putValue(context, "request_time", time);
    }
}
