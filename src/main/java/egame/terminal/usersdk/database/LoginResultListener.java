package egame.terminal.usersdk.database;

public interface LoginResultListener {
    void onLoginError(int code, String message);

    void onLoginSuccess(String token);
}
