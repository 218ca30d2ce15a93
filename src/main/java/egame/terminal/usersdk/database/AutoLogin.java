package egame.terminal.usersdk.database;

import android.app.Activity;
import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Auto login with the account saved on this device.
 */
public class AutoLogin {

    /**
     * Hands the saved account to the listener and returns true; false when none is saved.
     */
    public static boolean tryLogin(Activity activity, String clientId, String secret, String channel, AutoLoginListener listener) {
        String name = UserInfo.getUserName(activity);
        if (TextUtils.isEmpty(name)) {
            return false;
        }
        JSONObject info;
        try {
            info = new JSONObject(ConfigUtil.getValue(activity, "account_info"));
        } catch (JSONException e) {
            info = new JSONObject();
        }
        listener.onResult(new AccountInfo(info), name);
        return true;
    }
}
