package egame.terminal.usersdk.database;

import com.nostra13.universalimageloader.cache.disc.naming.FileNameGenerator;

import java.io.File;

/**
 * A disk cache with no bound.
 */
public class UnlimitedDiskCache extends com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache
        implements DiskCache {

    public UnlimitedDiskCache(File cacheDir, File reserveCacheDir, final KeyGenerator keyGenerator) {
        super(cacheDir, reserveCacheDir, new FileNameGenerator() {
            @Override
            public String generate(String imageUri) {
                return keyGenerator.generate(imageUri);
            }
        });
    }
}
