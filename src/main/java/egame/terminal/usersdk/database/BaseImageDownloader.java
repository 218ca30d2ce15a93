package egame.terminal.usersdk.database;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;

/**
 * Opens http(s), file, content, assets and drawable URIs, as the image library does.
 */
public class BaseImageDownloader extends com.nostra13.universalimageloader.core.download.BaseImageDownloader
        implements Downloader {

    public BaseImageDownloader(Context context) {
        super(context);
    }

    @Override
    public InputStream getStream(String imageUri, Object extra) {
        try {
            return super.getStream(imageUri, extra);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
