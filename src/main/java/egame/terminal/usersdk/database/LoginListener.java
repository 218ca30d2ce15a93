package egame.terminal.usersdk.database;

public interface LoginListener {
    void onSuccess();

    void onFailure(RequestException e, int code);
}
