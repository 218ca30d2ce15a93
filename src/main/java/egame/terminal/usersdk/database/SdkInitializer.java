package egame.terminal.usersdk.database;

import android.app.Activity;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

public class SdkInitializer {

    public static void init(Activity activity) {
        ConfigUtil.appContext = activity.getApplicationContext();
        if (!ImageLoader.getInstance().isInited()) {
            ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(ConfigUtil.appContext));
        }
    }
}
