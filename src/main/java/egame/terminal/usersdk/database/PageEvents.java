package egame.terminal.usersdk.database;

import android.app.Activity;

/**
 * Records which user-centre pages are opened.
 */
public class PageEvents {

    public static void onDetailsOpened(Activity activity) {
        LogUtil.info("PageEvents", "GameAccountDetialsView");
    }

    public static void onMessagesOpened(Activity activity) {
        LogUtil.info("PageEvents", "GameAccountMessageView");
    }
}
