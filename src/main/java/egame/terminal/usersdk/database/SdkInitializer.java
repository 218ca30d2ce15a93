package egame.terminal.usersdk.database;

import android.app.Activity;

import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

public class SdkInitializer {

    public static void init(Activity activity) {
        ConfigUtil.appContext = activity.getApplicationContext();
        if (!ImageLoader2.getInstance().isInited()) {
            ImageLoader2.getInstance().init(ImageLoaderConfiguration.createDefault(ConfigUtil.appContext));
        }
    }
}
