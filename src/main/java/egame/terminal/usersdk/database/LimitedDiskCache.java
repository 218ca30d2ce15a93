package egame.terminal.usersdk.database;

import com.nostra13.universalimageloader.cache.disc.impl.ext.LruDiskCache;
import com.nostra13.universalimageloader.cache.disc.naming.FileNameGenerator;

import java.io.File;
import java.io.IOException;

/**
 * A disk cache bounded in bytes and in files, oldest use dropped first.
 */
public class LimitedDiskCache extends LruDiskCache implements DiskCache {

    public LimitedDiskCache(File cacheDir, File reserveCacheDir, final KeyGenerator keyGenerator, long maxSize, int maxFileCount)
            throws IOException {
        super(cacheDir, reserveCacheDir, new FileNameGenerator() {
            @Override
            public String generate(String imageUri) {
                return keyGenerator.generate(imageUri);
            }
        }, maxSize, maxFileCount);
    }
}
