package egame.terminal.usersdk.database;

import android.app.Activity;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Registers the device's own number; the server makes the account and its password.
 */
public class SmsRegisterRequest {
    private final Activity activity;
    private final Map<String, String> params = new HashMap<String, String>();

    public SmsRegisterRequest(Activity activity, String gameId, String password, String phone, String channel) {
        this.activity = activity;
        params.put("game_id", gameId);
        params.put("phone", phone);
        params.put("channel", channel);
        if (password != null) {
            params.put("password", password);
        }
    }

    public void execute(final RegisterListener listener) {
        HttpRequester.getInstance().post("/api/v1/user/sms_register.json", params, new Registered(activity, listener));
    }

    /** A registration reply: {"user_name", "password", "user_id"} is kept as the device's account. */
    static class Registered extends HttpRequester.Reply {
        private final Activity activity;
        private final RegisterListener listener;

        Registered(Activity activity, RegisterListener listener) {
            this.activity = activity;
            this.listener = listener;
        }

        @Override
        protected void onReply(int code, String text, JSONObject ext) {
            if (code != 0) {
                listener.onRegisterFail(code, text);
                return;
            }
            if (ext != null && ext.has("password")) {
                UserInfo.save(activity, ext.optString("user_name"), ext.optString("password"));
            }
            listener.onRegisterSuccess(ext == null ? 0 : ext.optInt("user_id"));
        }
    }
}
