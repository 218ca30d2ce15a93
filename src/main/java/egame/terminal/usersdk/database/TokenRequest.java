package egame.terminal.usersdk.database;

import android.app.Activity;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Logs the saved account in for this client and gets its access token, which the game receives.
 */
public class TokenRequest {
    private final Activity activity;
    private final Map<String, String> params = new HashMap<String, String>();

    public TokenRequest(Activity activity, String clientId, String clientKey, String channel) {
        this.activity = activity;
        params.put("client_id", clientId);
        params.put("client_key", clientKey);
        params.put("channel", channel);
        params.put("user_name", UserInfo.getUserName(activity));
        params.put("password", UserInfo.getPassword(activity));
    }

    public void execute(final LoginResultListener listener) {
        HttpRequester.getInstance().post("/api/v1/oauth/token.json", params, new HttpRequester.Reply() {
            @Override
            protected void onReply(int code, String text, JSONObject ext) {
                if (code != 0) {
                    listener.onLoginError(code, text);
                    return;
                }
                UserInfo.saveSession(activity, ext);
                listener.onLoginSuccess(ext.optString("access_token"));
            }
        });
    }
}
