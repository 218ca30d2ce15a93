/*
 * Signals an entity class that lacks a Table annotation or has no usable columns or getters.
 */
package egame.terminal.usersdk.database;

public class TableDefinitionException extends SqlException {

	public TableDefinitionException(String message) {
		super(message);
	}

}
