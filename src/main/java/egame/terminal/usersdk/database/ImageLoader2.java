package egame.terminal.usersdk.database;

import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * The SDK's image loader (Universal Image Loader); SdkInitializer configures it.
 */
public class ImageLoader2 extends ImageLoader {
    private static volatile ImageLoader2 instance;

    public static ImageLoader2 getInstance() {
        if (instance == null) {
            synchronized (ImageLoader2.class) {
                if (instance == null) {
                    instance = new ImageLoader2();
                }
            }
        }
        return instance;
    }
}
