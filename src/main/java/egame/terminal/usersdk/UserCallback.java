package egame.terminal.usersdk;

/**
 * The result of a login the game starts with b_2.a: the token of the logged-in account, an error
 * code, or the user's cancel.
 */
public interface UserCallback {
    void onSuccess(String token);

    void onFailed(int code);

    void onCancel();
}
