/*
 * Keys a URI by its decimal String hash, which may start with a minus sign.
 */
package egame.terminal.usersdk.database;

public class HashCodeKeyGenerator implements KeyGenerator {

	@Override
	public String generate(String imageUri) {
		return String.valueOf(imageUri.hashCode());
	}

}
