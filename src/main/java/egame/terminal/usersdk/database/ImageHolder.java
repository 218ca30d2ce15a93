package egame.terminal.usersdk.database;

import com.nostra13.universalimageloader.core.imageaware.ImageAware;

/**
 * The view an image is shown in.
 */
public interface ImageHolder extends ImageAware {
}
