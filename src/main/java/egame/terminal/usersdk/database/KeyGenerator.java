/*
 * Turns an image URI into a cache key, usable as a FileNameGenerator.
 */
package egame.terminal.usersdk.database;

import com.nostra13.universalimageloader.cache.disc.naming.FileNameGenerator;

public interface KeyGenerator extends FileNameGenerator {

	String generate(String imageUri);
}
