package egame.terminal.usersdk.database;

/**
 * One column's name and value, read from an entity or a cursor row.
 */
public class ColumnValue {
    private final String name;
    private final Object value;

    public ColumnValue(String name, Object value) {
        this.name = name;
        this.value = value;
    }

    public String getName() {
        return name;
    }

    public Object getValue() {
        return value;
    }
}
