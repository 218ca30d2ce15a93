/*
 * Generates SQLite DDL from annotated entity classes using the column list from EntityMapper.
 * createTableSql writes each column's definition and then any composite primary key and unique
 * clauses; countTableSql builds a query that checks whether the table exists.
 */
package egame.terminal.usersdk.database;

import android.text.TextUtils;

import java.util.List;

public class TableSql {

	/**
	 * 获取表名，表类必须定义了Table注解
	 * 
	 * @throws TableDefinitionException 
	 */
	public static String getTableName(Class clazz) throws TableDefinitionException {
		return EntityMapper.getTableName(clazz);
	}

	/**
	 * 生成建表语句
	 * 
	 * @param clazz
	 *            数据库中的一个表
	 * @throws TableDefinitionException 
	 * @throws FieldDefinitionException 
	 */
	public static String createTableSql(Class clazz) throws FieldDefinitionException, TableDefinitionException {
		// Column definitions follow declared field order as cached by EntityMapper.getColumns.
		List list = EntityMapper.getColumns(clazz);
		StringBuffer sqlBuffer = new StringBuffer();
		StringBuffer primarySb = new StringBuffer();
		StringBuffer uniqueSb = new StringBuffer();
		sqlBuffer.append("create table " + getTableName(clazz) + "(");
		boolean containsUnique = false;
		boolean containsPrimary = false;
		boolean primaryContainsUnique = false;
		// Every column definition, the last included, ends with a comma, and the closing clauses
		// rely on that.
		for (FieldInfo fieldInfo : (List<FieldInfo>) list) {
			if (!TextUtils.isEmpty(fieldInfo.name)) {
				sqlBuffer.append(fieldInfo.name + " ");
				sqlBuffer.append(fieldInfo.type + " ");
				if (fieldInfo.primaryKey) {
					// A single-column primary key after composite key members have started throws.
					if (containsPrimary) {
						SqlLogger.getInstance().logError("一张表出现了主键和联合主键");
						throw new TableDefinitionException("一张表出现了主键和联合主键");
					}
					sqlBuffer.append("primary key ");
					// Once a single primary key is seen, later composite key members or unique
					// columns throw.
					primaryContainsUnique = true;
				}
				if (fieldInfo.autoIncrement) {
					sqlBuffer.append("autoincrement ");
				}
				if (fieldInfo.notNull) {
					sqlBuffer.append("not null ");
				}
				if (fieldInfo.compositePrimaryKey) {
					if(primaryContainsUnique) {
						SqlLogger.getInstance().logError("一张表出现了主键和联合主键");
						throw new TableDefinitionException("一张表出现了主键和联合主键");
					}
					if (!containsPrimary) {
						primarySb.append("primary key(");
						containsPrimary = true;
					}
					primarySb.append(fieldInfo.name + ",");
				}
				if (fieldInfo.unique) {
					if (primaryContainsUnique) {
						SqlLogger.getInstance().logError("一张表出现了主键和唯一约束");
						throw new TableDefinitionException("一张表出现了主键和唯一约束");
					}
					if (!containsUnique) {
						uniqueSb.append("UNIQUE (");
						containsUnique =true;
					}
					uniqueSb.append(fieldInfo.name + ",");
				}
				
				if (!TextUtils.isEmpty(fieldInfo.defaultValue)) {
					sqlBuffer.append("default('" + fieldInfo.defaultValue+ "')");
				}
				sqlBuffer.append(",");
			}
		}
		// For example, columns a integer and b text, both composite keys, give "create table T(a
		// integer ,b text ,primary key(a,b));". The trailing comma of each column list is dropped
		// before ")".
		if(containsPrimary){
			sqlBuffer.append(primarySb.substring(0, primarySb.length()-1).toString().trim());
			sqlBuffer.append(")");
			if(containsUnique) {
				sqlBuffer.append(uniqueSb.substring(0,uniqueSb.length() - 1).toString().trim());
				sqlBuffer.append(")");
			}
			return sqlBuffer.substring(0, sqlBuffer.length()).toString().trim() + ");";
		} else if (containsUnique) {
			sqlBuffer.append(uniqueSb.substring(0,uniqueSb.length() - 1).toString().trim());
			sqlBuffer.append(")");
			return sqlBuffer.substring(0, sqlBuffer.length()).toString().trim() + ");";
		} else {
			// With no table-level clauses, the last column's trailing comma is cut: "create table
			// T(a integer ,b text);".
			return sqlBuffer.substring(0, sqlBuffer.length() - 1).toString().trim() + ");";
		}
	}

	/**
	 * The table exists when the returned count column c is 1; sqlite_master holds one row for each
	 * table name.
	 */
	public static String countTableSql(Class clazz) throws TableDefinitionException {
		return "SELECT COUNT(*) AS c FROM sqlite_master WHERE type ='table' AND name ='"
				+ getTableName(clazz) + "';";
	}

}
