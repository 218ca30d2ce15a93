package egame.terminal.usersdk.database;

/**
 * The image loader's log, writing through LogUtil under one tag.
 */
public class LogManager {
    private static final LogManager instance = new LogManager();

    public static LogManager getInstance() {
        return instance;
    }

    public void debug(String msg) {
        LogUtil.debug("ImageLoader", msg);
    }

    public void error(String msg) {
        LogUtil.e("ImageLoader", msg);
    }
}
