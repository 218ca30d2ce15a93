/*
 * A Cache whose capacity can be set and whose size can be read.
 */
package egame.terminal.usersdk.database;

public interface LimitedCache extends Cache {

	void setLimit(int limit);

	int size();
}
