package egame.terminal.usersdk.database;

import org.json.JSONObject;

/**
 * A user's public record as the user-info service gives it.
 */
public class AccountInfo {
    public String avatarUrl;
    public String account;
    /** 1 is male. */
    public int gender;
    public String nickname;

    public AccountInfo(JSONObject json) {
        avatarUrl = json.optString("avatar_url");
        account = json.optString("account");
        gender = json.optInt("gender");
        nickname = json.optString("nickname");
    }
}
