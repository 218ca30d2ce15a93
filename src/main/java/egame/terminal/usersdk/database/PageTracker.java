package egame.terminal.usersdk.database;

/**
 * The user centre's current page name, whether its browser may be shown, and the hosts of the
 * user-info and gift services.
 */
public class PageTracker {
    public static String currentPage = "";
    public static boolean enabled = true;
    public static String userHost = "user.vendor.example";
    public static String giftHost = "gift.vendor.example";
    public static int gameId;
}
