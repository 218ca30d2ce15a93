package egame.terminal.usersdk.database;

import android.app.Activity;
import android.os.Handler;

import java.util.List;

import egame.terminal.usersdk.entity.SmsMessage;

/**
 * Steps of the login screens: remembering accounts, the welcome, and the message box marks.
 */
public class SdkHelper {

    /** The account that just logged in logs in on its own next time. */
    public static void recordLogin(Activity activity) {
        ConfigUtil.putValue(activity, "remember_" + UserInfo.getUserName(activity), "1");
    }

    public static void saveAccount(Activity activity, String name, boolean rememberPassword) {
        UserHelper.saveLastUser(activity, name);
        ConfigUtil.putValue(activity, "remember_" + name, rememberPassword ? "1" : "");
    }

    public static void showWelcome(Activity activity) {
        ToastUtil.init(activity);
        ToastUtil.show(activity.getString(ResourceUtil.getStringId("egame_welcome", activity), UserInfo.getUserName(activity)));
    }

    /** The end of SMS registration: the new account is remembered and its session handed on. */
    public static void onLoginSuccess(final Activity activity) {
        recordLogin(activity);
        showWelcome(activity);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!ViewManager.cancelled) {
                    UserHelper.dismissAll(activity);
                    UserSdkManager.busy = true;
                    UserHelper.onLoginSuccess(activity, UserInfoHelper.getAccessToken(activity));
                }
            }
        }, 2000L);
    }

    public static void markRead(Activity activity, SmsMessage message) {
        ConfigUtil.putValue(activity, "message_" + message.messageId, "read");
    }

    /** Keeps the messages in the message box (MessageManager). */
    public static void saveMessages(Activity activity, List messages) {
        for (Object message : messages) {
            ConfigUtil.putValue(activity, "message_" + ((SmsMessage) message).messageId, "saved");
        }
    }
}
