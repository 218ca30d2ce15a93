package egame.terminal.usersdk.database;

/**
 * A gift request's answer: code 1 means none is left to get (search instead), else the code got.
 */
public class DownloadResult {
    public int code;
    public String giftCode;
    public int getTimes;
}
