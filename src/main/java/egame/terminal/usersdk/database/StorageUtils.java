package egame.terminal.usersdk.database;

import android.content.Context;

import java.io.File;

/**
 * Cache folders of the image loader.
 */
public class StorageUtils {

    public static File getInternalCacheDir(Context context) {
        return context.getCacheDir();
    }

    public static File getCacheDir(Context context) {
        return com.nostra13.universalimageloader.utils.StorageUtils.getCacheDirectory(context);
    }

    public static File getDirectory(Context context, boolean preferExternal) {
        return com.nostra13.universalimageloader.utils.StorageUtils.getCacheDirectory(context, preferExternal);
    }
}
