package egame.terminal.usersdk.database;

/**
 * Changes a bitmap before it is displayed.
 */
public interface BitmapProcessor extends com.nostra13.universalimageloader.core.process.BitmapProcessor {
}
