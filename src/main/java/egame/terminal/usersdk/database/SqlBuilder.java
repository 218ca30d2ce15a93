/*
 * Accumulates a SQL statement in a buffer that starts with the constructor's statement text;
 * subclasses add a where keyword, then conditions joined by and. Values go through
 * DatabaseUtils.sqlEscapeString, which wraps them in single quotes and doubles embedded quotes,
 * while column names and operators are copied as given.
 */
package egame.terminal.usersdk.database;

import android.database.DatabaseUtils;
import android.text.TextUtils;

public class SqlBuilder {
	/**
	 * sql 语句
	 */
	protected final StringBuffer sql = new StringBuffer();

	protected String getTableName() {
		return tableName;
	}

	/**
	 * 表名称
	 */
	private String tableName;

	/**
	 * 创建一条Sql语句
	 * 
	 * @param statement
	 *            语句主类型
	 * @param tbname
	 *            表名称
	 */
	protected SqlBuilder(String statement, String tbname) {
		sql.append(statement);
		this.tableName = tbname;
	}

	/**
	 * 添加一条查询条件到已经建立好的sql中
	 * 
	 * @param type
	 *            ：与上一个子句的连接方式
	 * @return ：本实例
	 */
	protected SqlBuilder appendCondition(String column, String operator,
			Object value, String type) {
		// String.valueOf turns a null value into the text null, so it is written as the quoted
		// literal 'null', not SQL NULL.
		String str = new StringBuilder().append(column).append(" ")
				.append(operator).append(" ")
				.append(DatabaseUtils.sqlEscapeString(String.valueOf(value)))
				.toString();
		appendClause(str, type);
		return this;
	}

	protected void appendWhere() {
		if (sql.indexOf("where") == -1)
			sql.append(" where ");
	}

	/**
	 * 补充一个sql语句
	 * 
	 * @param clause
	 *            ：条件子句
	 * @param type
	 *            ：与上一个子句的连接方式： and 或 or，unknow 时直接拼接
	 * @return ：本实例
	 */
	private SqlBuilder appendClause(String clause, String type) {
		// Any type other than and, or and unknow appends nothing, and the clause is dropped
		// without error.
		if ("and".equalsIgnoreCase(type))
			sql.append(" and ").append(clause);
		else if ("or".equalsIgnoreCase(type))
			sql.append(" or ").append(clause);
		else if ("unknow".equalsIgnoreCase(type))
			sql.append(clause);
		return this;
	}

	/**
	 * 添加一个新的连接条件
	 * 
	 * @return ：本实例
	 * @throws FieldDefinitionException
	 *             参数为空时
	 */
	protected SqlBuilder addCondition(String column, String operator,
			String value) throws FieldDefinitionException {
		if (TextUtils.isEmpty(operator) || TextUtils.isEmpty(value)
				|| TextUtils.isEmpty(column))
			throw new FieldDefinitionException("传入参数有误");

		// Joins with and unless the trimmed buffer ends in where: after appendWhere the first call
		// adds a = 'x' directly and the next adds and b = 'y'.
		if (sql.length() > 0
				&& !sql.toString().trim().endsWith("where"))
			sql.append(" and ");
		if (operator.equalsIgnoreCase("like")) {
			appendLike(column, value.toString());
		} else {
			appendCondition(column, operator, value, "UNKNOW");
		}
		return this;
	}

	/**
	 * 添加一个like语句
	 * 
	 * @return ：本实例
	 */
	protected SqlBuilder appendLike(String column, String value) {
		sql.append("( ").append(column).append(" like ")
				.append(DatabaseUtils.sqlEscapeString(value)).append(" )");
		return this;
	}

	/**
	 * 得到sql语句
	 */
	protected String getSql() {
		return sql.toString();
	}

}
