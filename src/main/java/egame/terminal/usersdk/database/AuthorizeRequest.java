package egame.terminal.usersdk.database;

import android.app.Activity;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Authorizes the game for the account a registration just made; the session is kept.
 */
public class AuthorizeRequest {
    private final Activity activity;
    private final Map<String, String> params = new HashMap<String, String>();

    public AuthorizeRequest(Activity activity, String gameId, String gameKey, String channel) {
        this.activity = activity;
        params.put("game_id", gameId);
        params.put("game_key", gameKey);
        params.put("channel", channel);
        params.put("user_name", UserInfo.getUserName(activity));
        params.put("password", UserInfo.getPassword(activity));
    }

    public void execute(final AuthorizeListener listener) {
        HttpRequester.getInstance().post("/api/v1/oauth/authorize.json", params, new HttpRequester.Reply() {
            @Override
            protected void onReply(int code, String text, JSONObject ext) {
                if (code != 0) {
                    listener.onAuthorizeFail(code, text);
                    return;
                }
                UserInfo.saveSession(activity, ext);
                listener.onAuthorizeSuccess(ext.toString());
            }
        });
    }
}
