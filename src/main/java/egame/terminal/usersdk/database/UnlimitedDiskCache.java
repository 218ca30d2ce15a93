package egame.terminal.usersdk.database;

import java.io.File;

/**
 * A disk cache with no bound.
 */
public class UnlimitedDiskCache extends com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache
        implements DiskCache {

    public UnlimitedDiskCache(File cacheDir, File reserveCacheDir, KeyGenerator keyGenerator) {
        super(cacheDir, reserveCacheDir, keyGenerator);
    }
}
