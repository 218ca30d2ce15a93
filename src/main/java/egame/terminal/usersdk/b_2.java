package egame.terminal.usersdk;

import android.app.Activity;

import egame.terminal.usersdk.database.AccountPrefs;
import egame.terminal.usersdk.database.FloatViewController;
import egame.terminal.usersdk.database.LoginView;
import egame.terminal.usersdk.database.PageTracker;
import egame.terminal.usersdk.database.SdkConfig;
import egame.terminal.usersdk.database.SdkInitializer;
import egame.terminal.usersdk.database.UserHelper;
import egame.terminal.usersdk.database.UserInfo;
import egame.terminal.usersdk.database.UserSdkManager;
import egame.terminal.usersdk.database.ViewManager;

/**
 * The user SDK's entry for the game.
 */
public class b_2 {

    /**
     * Starts a login for the client: the saved account logs in on its own unless its account page
     * turned auto-login off (saved under the account text that page shows), else the login dialog
     * opens. The outcome reaches the callback once.
     */
    public static void a(Activity activity, int clientId, a_2 callback) {
        SdkConfig.clientId = SdkConfig.gameId = PageTracker.gameId = clientId;
        SdkInitializer.init(activity);
        UserSdkManager.loginCanceled = ViewManager.cancelled = false;
        UserHelper.setCallback(activity, callback);
        LoginView.getInstance(activity); // the login screens now work on this activity
        String name = UserInfo.getUserName(activity);
        if (UserHelper.isPasswordSaved(activity, name) && AccountPrefs.isAutoLogin(activity, "账号:" + name)) {
            LoginView.checkAndLogin();
        } else {
            UserSdkManager.getInstance().showLogin(activity);
        }
    }

    /** The game's onResume: the float view comes back after a login. */
    public static void a(Activity activity) {
        FloatViewController.onResume(activity);
    }

    /** The game's onPause: the float view is hidden. */
    public static void b(Activity activity) {
        FloatViewController.onPause(activity);
    }
}
