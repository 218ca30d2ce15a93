package egame.terminal.usersdk.database;

import android.app.Activity;
import android.content.Intent;

import egame.terminal.usersdk.customview.floatview.EgameBrowserActivity;

public class WebUtil {

    /** Opens the page in the SDK's browser. */
    public static void openUrl(Activity activity, String url) {
        activity.startActivity(new Intent(activity, EgameBrowserActivity.class).putExtra("url", url));
    }
}
