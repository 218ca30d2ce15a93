package egame.terminal.usersdk.database;

public interface AutoLoginListener {
    void onMessage(String message);

    void onResult(AccountInfo info, String name);
}
