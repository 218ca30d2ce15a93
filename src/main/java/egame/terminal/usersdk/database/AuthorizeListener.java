package egame.terminal.usersdk.database;

public interface AuthorizeListener {
    void onAuthorizeFail(int code, String message);

    void onAuthorizeSuccess(String data);
}
