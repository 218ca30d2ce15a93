package egame.terminal.usersdk.database;

/**
 * Decodes an image stream into a bitmap.
 */
public interface ImageDecoder extends com.nostra13.universalimageloader.core.decode.ImageDecoder {
}
