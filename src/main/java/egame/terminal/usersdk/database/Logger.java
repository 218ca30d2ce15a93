package egame.terminal.usersdk.database;

/**
 * The float view's and pages' name for LogUtil.
 */
public class Logger extends LogUtil {
}
