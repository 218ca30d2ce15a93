package egame.terminal.usersdk.database;

/**
 * One image load: its URI and the engine that runs it.
 */
public class ImageLoadInfo {
    public String uri;
    public ImageLoadEngine engine;
}
