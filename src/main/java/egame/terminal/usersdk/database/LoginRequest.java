package egame.terminal.usersdk.database;

import android.app.Activity;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Checks a user name and password with the sign-in service; on success the account is kept.
 */
public class LoginRequest {
    private final Activity activity;
    private final String user;
    private final String password;
    private final Map<String, String> params = new HashMap<String, String>();

    public LoginRequest(Activity activity, String clientId, String secret, String user, String password, String extra) {
        this.activity = activity;
        this.user = user;
        this.password = password;
        params.put("client_id", clientId);
        params.put("client_secret", secret);
        params.put("user_name", user);
        params.put("password", password);
        params.put("ext", extra);
    }

    public void execute(final LoginListener listener) {
        HttpRequester.getInstance().post("/api/v1/user/login.json", params, new HttpRequester.Reply() {
            @Override
            protected void onReply(int code, String text, JSONObject ext) {
                if (code != 0) {
                    listener.onFailure(new RequestException(text), code);
                    return;
                }
                UserInfo.save(activity, user, password);
                listener.onSuccess();
            }
        });
    }
}
