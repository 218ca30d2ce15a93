package egame.terminal.usersdk.database;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

/**
 * Registration by a typed number: type 102 asks for a code to be sent to the phone (the number
 * must be new), type 103 sends the code back and the server makes the account.
 */
public class PhoneRegisterRequest {
    private final Activity activity;
    private final Map<String, String> params = new HashMap<String, String>();

    public PhoneRegisterRequest(Activity activity, String gameId, String phone, String code, int type, String channel) {
        this.activity = activity;
        params.put("game_id", gameId);
        params.put("phone", phone);
        params.put("type", String.valueOf(type));
        params.put("channel", channel);
        if (code != null) {
            params.put("code", code);
        }
    }

    public void execute(RegisterListener listener) {
        HttpRequester.getInstance().post("/api/v1/user/phone_register.json", params,
                new SmsRegisterRequest.Registered(activity, listener));
    }
}
