/*
 * Callback for fetching a message list: it either receives the raw list with its request time
 * string, or receives a failure with no details.
 */
package egame.terminal.usersdk.database;

import java.util.List;

public interface MessageListListener {
	public void onSuccess(List list, String request_time);
	public void onFailure();
}
