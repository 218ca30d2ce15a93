package egame.terminal.usersdk.database;

import com.nostra13.universalimageloader.cache.disc.impl.ext.LruDiskCache;

import java.io.File;
import java.io.IOException;

/**
 * A disk cache bounded in bytes and in files, oldest use dropped first.
 */
public class LimitedDiskCache extends LruDiskCache implements DiskCache {

    public LimitedDiskCache(File cacheDir, File reserveCacheDir, KeyGenerator keyGenerator, long maxSize, int maxFileCount)
            throws IOException {
        super(cacheDir, reserveCacheDir, keyGenerator, maxSize, maxFileCount);
    }
}
