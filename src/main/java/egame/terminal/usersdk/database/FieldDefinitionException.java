/*
 * Signals an invalid column definition found while parsing entity fields.
 */
package egame.terminal.usersdk.database;

public class FieldDefinitionException extends SqlException {

	public FieldDefinitionException(String message) {
		super(message);
	}

}
