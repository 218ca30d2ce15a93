package com.lanveria.boyaaad;

import android.app.DownloadManager;
import android.os.Environment;

import java.io.File;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowEnvironment;

/**
 * DownloadManager.Request as the framework runs it for this app's target SDK (22, legacy storage):
 * any public directory name is made with mkdirs. Robolectric's own shadow applies the target-29
 * "standard directories only" rule whatever the target.
 */
@Implements(DownloadManager.Request.class)
public class LegacyStorageRequest extends ShadowDownloadManager.ShadowRequest {
    @RealObject
    private DownloadManager.Request real;

    @Implementation
    @Override
    protected DownloadManager.Request setDestinationInExternalPublicDir(String dirType, String subPath) {
        File dir = Environment.getExternalStoragePublicDirectory(dirType);
        dir.mkdirs();
        setDestinationFromBase(dir, subPath);
        return real;
    }

    /**
     * Public directories as the device resolves them: the ad library's "/Download_Ad" is a folder of
     * external storage, where Robolectric's shadow takes the leading "/" as the filesystem root.
     */
    @Implements(Environment.class)
    public static class PublicDirectory extends ShadowEnvironment {
        @Implementation
        protected static File getExternalStoragePublicDirectory(String type) {
            return ShadowEnvironment.getExternalStoragePublicDirectory(type == null ? null : type.replaceFirst("^/", ""));
        }
    }
}
