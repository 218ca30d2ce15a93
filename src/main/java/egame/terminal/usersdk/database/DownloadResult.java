package egame.terminal.usersdk.database;

/**
 * A gift request's answer: code 1 means none is left to get (search instead).
 */
public class DownloadResult {
    public int code;
    public int getTimes;
}
