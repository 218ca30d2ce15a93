/*
 * Base for the SQL definition exceptions; keeps the given message and returns it from getMessage.
 */
package egame.terminal.usersdk.database;

public class SqlException extends Exception {

	private String message = null;// 异常信息

	public SqlException(String message) {
		super(message);
		this.message = message;
	}

	@Override
	public String getMessage() {
		return message;
	}
}
