package egame.terminal.usersdk.database;

/**
 * The SDK's settings: the ids the game starts it with and the sign-in server's host.
 */
public class SdkConfig {
    public static int clientId;
    public static String clientKey = "";
    public static int gameId;
    public static String gameKey = "";
    /** host[:port] of the sign-in service (login, token, registration, messages). */
    public static String host = "open.vendor.example";
}
