package egame.terminal.usersdk.database;

/**
 * The answer to getting or searching a gift code.
 */
public interface DownloadCallback {
    void onFailure(int code);

    void onSuccess(DownloadResult result);
}
