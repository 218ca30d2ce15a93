package egame.terminal.usersdk.database;

public interface RegisterListener {
    void onRegisterFail(int code, String message);

    void onRegisterSuccess(int userId);
}
