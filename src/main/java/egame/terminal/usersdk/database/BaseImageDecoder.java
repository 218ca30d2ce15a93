package egame.terminal.usersdk.database;

/**
 * The image library's decoder, scaling to the target size.
 */
public class BaseImageDecoder extends com.nostra13.universalimageloader.core.decode.BaseImageDecoder
        implements ImageDecoder {

    public BaseImageDecoder(boolean loggingEnabled) {
        super(loggingEnabled);
    }
}
