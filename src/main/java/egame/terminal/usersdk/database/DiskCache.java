package egame.terminal.usersdk.database;

/**
 * The image loader's disk cache.
 */
public interface DiskCache extends com.nostra13.universalimageloader.cache.disc.DiskCache {
}
