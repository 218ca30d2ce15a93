package egame.terminal.usersdk.database;

import java.io.InputStream;

/**
 * Opens the stream of an image URI.
 */
public interface Downloader {
    InputStream getStream(String imageUri, Object extra);
}
