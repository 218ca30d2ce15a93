/*
 * Builds a SQL select statement on the base builder's shared sql buffer, so calls must run in
 * order: forTable, then selectAll, then whereEquals, then toSql.
 */
package egame.terminal.usersdk.database;

/**
 * sql的查询
 */
public class SelectSql extends SqlBuilder {

	private SelectSql(String tableName) {
		super("Select ", tableName);
	}

	public static SelectSql forTable(Class clazz) throws TableDefinitionException {
		return new SelectSql(EntityMapper.getTableName(clazz));
	}

	public SelectSql selectAll() {
		sql.append("* from " + getTableName());
		return this;
	}

	public SelectSql whereEquals(String columnName, String symbol, Object param) throws FieldDefinitionException {
		appendWhere();
		// appendWhere runs before each condition is added; a null param is passed on as an empty
		// string.
		addCondition(columnName, symbol, param == null ? "" : param.toString());
		return this;
	}

	public String toSql() {
		return getSql();
	}
}
