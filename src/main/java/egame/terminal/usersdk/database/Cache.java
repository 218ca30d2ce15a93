/*
 * Minimal key-value cache contract that also exposes its current keys.
 */
package egame.terminal.usersdk.database;

import java.util.Collection;

public interface Cache {

	Object get(Object key);

	boolean put(Object key, Object value);

	Object remove(Object key);

	Collection keys();
}
