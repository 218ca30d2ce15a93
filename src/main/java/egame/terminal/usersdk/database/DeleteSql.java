/*
 * Builds a SQL delete statement for an annotated entity class by joining its own "Delete from
 * <table>" prefix to the condition text collected in the base builder. The base is given an empty
 * prefix, so it holds only the conditions.
 */
package egame.terminal.usersdk.database;

/**
 * sql的删除操作
 */
public class DeleteSql extends SqlBuilder {
	StringBuffer buffer = new StringBuffer();

	private DeleteSql(String tableName) {
		super("", tableName);
		buffer.append("Delete from " + tableName);
	}

	/**
	 * The table name comes from the class's Table annotation, so an unannotated class throws
	 * TableDefinitionException here.
	 */
	public static DeleteSql forTable(Class clazz) throws TableDefinitionException {
		return new DeleteSql(EntityMapper.getTableName(clazz));
	}

	/**
	 * Unlike SelectSql, a null param is not mapped to an empty string, so passing null throws
	 * NullPointerException from toString.
	 */
	public DeleteSql whereEquals(String columnName, String symbol, Object param) throws FieldDefinitionException {
		addCondition(columnName, symbol, param.toString());
		return this;
	}

	public String whereClause() {
		return super.getSql();
	}

	/**
	 * For example, table User with one condition gives "Delete from User where " plus the base
	 * builder's condition text.
	 */
	public String toSql() {
		return buffer.append(" where ").append(whereClause()).toString();
	}

	@Override
	public String getTableName() {
		return super.getTableName();
	}
}
