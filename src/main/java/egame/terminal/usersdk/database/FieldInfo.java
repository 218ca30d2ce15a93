package egame.terminal.usersdk.database;

/**
 * A column definition parsed from a field's Column annotation. A field without the annotation
 * keeps a null name, and toString gives that name, so EntityMapper.getColumns leaves it out.
 */
public class FieldInfo {
    public String name;
    public String type;
    public String defaultValue;
    public boolean primaryKey;
    public boolean autoIncrement;
    public boolean compositePrimaryKey;
    public boolean notNull;
    public boolean unique;

    @Override
    public String toString() {
        return name;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof FieldInfo && name != null && name.equals(((FieldInfo) o).name);
    }

    @Override
    public int hashCode() {
        return name == null ? 0 : name.hashCode();
    }
}
