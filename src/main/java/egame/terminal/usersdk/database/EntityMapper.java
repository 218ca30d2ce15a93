/*
 * Maps annotated entity classes to SQLite metadata and values using reflection. getTableName and
 * getColumns read the Table and Column annotations; getColumns caches each table's parsed
 * FieldInfo list by table name, and parseColumn and getColumnType check each column definition.
 * toValues calls each column's getter to build ColumnValue pairs for writes, and readCursor turns
 * the current cursor row back into ColumnValue pairs. Definition errors are logged through
 * SqlLogger and thrown as TableDefinitionException or FieldDefinitionException.
 */
package egame.terminal.usersdk.database;

import android.annotation.TargetApi;
import android.database.AbstractWindowedCursor;
import android.database.Cursor;
import android.database.CursorWindow;
import android.database.CursorWrapper;
import android.database.sqlite.SQLiteCursor;
import android.os.Build;
import android.text.TextUtils;

import egame.terminal.sdk.db.annotation.Column;
import egame.terminal.sdk.db.annotation.Table;

import java.lang.annotation.Annotation;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class EntityMapper {

	/**
	 * Keyed by table name and holding the column list from getColumns; filled on first request and
	 * never cleared.
	 */
	public static volatile HashMap columnCache = new HashMap();

	/**
	 * 获取表名，表类必须定义了Table注解
	 * 
	 * @throws TableDefinitionException 
	 */
	public static String getTableName(Class clazz) throws TableDefinitionException {
		Table table = (Table) clazz.getAnnotation(Table.class);
		if (table == null) {
			SqlLogger.getInstance().logError("表没有注解");
			throw new TableDefinitionException("传入的表类型错误");
		}
		// An empty name attribute falls back to the class's simple name, so class User with an
		// empty name maps to table "User".
		return TextUtils.isEmpty(table.name()) ? clazz.getSimpleName() : table.name();
	}

	/**
	 * 读取游标cursor的方法
	 */
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public static List readCursor(Cursor cursor) {
		String val = null;
		String columnName = null;
		List list = new ArrayList();
		try {
			// Below API level 12, Cursor.getType is not used; instead, the wrapped cursor's
			// private mCursor field is read reflectively to reach its CursorWindow and test each
			// cell's type at the current row.
			if (Integer.valueOf(Build.VERSION.SDK).intValue() < 12) {
				SQLiteCursor sqLiteCursor = (SQLiteCursor) cursor;
				CursorWrapper sqLiteCursorWrapper = new CursorWrapper(
						sqLiteCursor);
				Field field = android.database.CursorWrapper.class
						.getDeclaredField("mCursor");
				field.setAccessible(true);
				AbstractWindowedCursor mCursor = (AbstractWindowedCursor) field
						.get(sqLiteCursorWrapper);
				CursorWindow cursorWindow = mCursor.getWindow();
				int rowPosition = mCursor.getPosition();
				for (int i = 0; i < cursor.getColumnCount(); i++) {
					columnName = cursor.getColumnName(i);
					// On this path null cells and blob cells produce no ColumnValue at all. Long,
					// float and string cells are all read back as strings.
					if (!cursorWindow.isNull(rowPosition, i)) {
						if (cursorWindow.isLong(rowPosition, i)) {
							val = cursor.getString(i);
						} else if (cursorWindow.isFloat(rowPosition, i)) {
							val = cursor.getString(i);
						} else if (cursorWindow.isString(rowPosition, i)) {
							val = cursor.getString(i);
						} else if (cursorWindow.isBlob(rowPosition, i)) {
							cursor.getBlob(i);
							// 二进制列不放入结果
							continue;
						} else {
							val = null;
						}
						ColumnValue columnValue = new ColumnValue(columnName, val);
						list.add(columnValue);
					}
				}
				return list;
			}
			// On this path every column yields a ColumnValue. Blob and null cells keep the value
			// null reset at the top of each iteration.
			for (int i = 0, n = cursor.getColumnCount(); i < n; i++) {
				columnName = cursor.getColumnName(i);
				val = null;
				switch (cursor.getType(i)) {
				case Cursor.FIELD_TYPE_BLOB:
					cursor.getBlob(i);
					break;
				case Cursor.FIELD_TYPE_FLOAT:
				case Cursor.FIELD_TYPE_INTEGER:
				case Cursor.FIELD_TYPE_STRING:
					val = cursor.getString(i);
					break;
				}
				ColumnValue columnValue = new ColumnValue(columnName, val);
				list.add(columnValue);
			}
		} catch (SecurityException e) {
			e.printStackTrace();
		} catch (NoSuchFieldException e) {
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		}

		return list;
	}

	/**
	 * 把对象转换成ColumnValue的集合
	 * 
	 * @throws FieldDefinitionException
	 * @throws TableDefinitionException 
	 */
	public static List toValues(Object entity) throws FieldDefinitionException, TableDefinitionException {
		Table table = (Table) entity.getClass()
				.getAnnotation(Table.class);
		if (table == null) {
			SqlLogger.getInstance().logError("表没有注解");
			throw new TableDefinitionException("传入的表类型错误");
		}
		List columns = EntityMapper.getColumns(entity.getClass());
		List columnValues = new LinkedList();
		for (Iterator iterator = columns.iterator(); iterator.hasNext();) {
			FieldInfo column = (FieldInfo) iterator.next();
			if (!TextUtils.isEmpty(column.name)) {
				try {
					// Values come from public getters named "get" plus the capitalized field name,
					// so field userName needs getUserName(). A field with no such getter is
					// skipped after printing the exception.
					Method method = entity.getClass().getMethod("get"+capitalize(column.name) );
					Object value = method.invoke(entity);
					// Unset auto-increment keys and unset not-null columns are left out, for
					// example an id of 0.
					if (!isEmptyValue(column, value)) {
						ColumnValue cv = new ColumnValue(column.name, value);
						columnValues.add(cv);
					}
				} catch (NoSuchMethodException e) {
					e.printStackTrace();
				} catch (IllegalAccessException e) {
					e.printStackTrace();
				} catch (IllegalArgumentException e) {
					e.printStackTrace();
				} catch (InvocationTargetException e) {
					e.printStackTrace();
				} 
			}
		}
		// An entity whose columns all lack getters or are all empty fails here instead of yielding
		// an empty value list.
		if(columnValues.size() == 0) {
			SqlLogger.getInstance().logError("没有设置对应的get方法或者方法申明有误");
			throw new TableDefinitionException("没有设置对应的get方法或者方法申明有误");
		}
		return columnValues;
	}

	/**
	 * 获取表中所有的字段
	 * 
	 * @throws FieldDefinitionException 
	 * @throws TableDefinitionException 
	 */
	public static List getColumns(Class clazz) throws FieldDefinitionException, TableDefinitionException {
		Table table = (Table) clazz.getAnnotation(Table.class);
		if (table == null) {
			SqlLogger.getInstance().logError("表没有注解");
			throw new TableDefinitionException("传入的表类型错误");
		}
		// The cache is checked before scanning fields, so annotation checks on fields run only on
		// the first call for each table.
		List result = (List) columnCache.get(EntityMapper
				.getTableName(clazz));
		if (result == null) {
			result = new ArrayList();
			Field[] fields = clazz.getDeclaredFields();
			for (int i = 0; i < fields.length; i++) {
				Field field = fields[i];
				field.setAccessible(true);
				// parseColumn returns a FieldInfo with no name for fields without a Column
				// annotation.
				FieldInfo column = parseColumn(field);
				if (!TextUtils.isEmpty(column.toString())
						&& !result.contains(column)) {
					result.add(column);
				}
			}
			// A class with no usable Column fields throws before anything is cached, so the scan
			// repeats on the next call.
			if(result.size() == 0) {
				SqlLogger.getInstance().logError("表字段没有注解");
				throw new TableDefinitionException("表字段没有注解");
			}
			columnCache.put(EntityMapper.getTableName(clazz), result);
		}
		return result;
	}

	/**
	 * Annotation flags are strings and count as set only when equal to "true". Auto-increment
	 * requires an int field, and it is rejected when primaryKey is "false". A primary key may not
	 * also be a composite key member or unique.
	 */
	private static FieldInfo parseColumn(Field field) throws FieldDefinitionException {
		FieldInfo column = new FieldInfo();
		Annotation annotation = field
				.getAnnotation(Column.class);
		if (annotation != null) {
			column.name = field.getName();
			column.type = getColumnType(field, Column.class);
			column.defaultValue = ((Column) annotation)
					.defaultValue();
			if ("true".equals(((Column) annotation).primaryKey())) {
				column.primaryKey = true;
			}
			if ("true".equals(((Column) annotation)
					.autoIncrement())) {
				if(!"integer".equals(column.type)) {
					SqlLogger.getInstance().logError("SQL语句非法，自增主键类型必须是int" + field.getName());
					throw new FieldDefinitionException("Sql语句非法，自增主键类型必须是int");
				}
				column.autoIncrement = true;
				if("false".equals(((Column) annotation)
						.primaryKey())) {
					SqlLogger.getInstance().logError("SQL语句非法，id自增矛盾,自增必须依赖主键" + field.getName());
					throw new FieldDefinitionException("SQL语句非法，id自增矛盾,自增必须依赖主键，但未设置主键，故手动改为非自增");
				}
			}
			if ("true".equals(((Column) annotation)
					.compositePrimaryKey())) {
				column.compositePrimaryKey = true;
			}
			if ("true".equals(((Column) annotation)
					.notNull())) {
				column.notNull = true;
			}
			if ("true".equals(((Column) annotation)
					.unique())) {
				column.unique = true;
			}
			if(column.primaryKey && (column.compositePrimaryKey || column.unique)) {
				SqlLogger.getInstance().logError("SQL语句非法，字段是" + field.getName());
				throw new FieldDefinitionException("Sql语句非法，主键和联合主键不能共存");	
			}
		}
		return column;
	}

	private static String getColumnType(Field field, Class annotationType) throws FieldDefinitionException {
		// The type name is the text after the last dot, so "class java.lang.String" gives "String"
		// and a primitive such as "int" stays whole.
		String fullName = field.getGenericType().toString();
		String genericType = fullName.substring(fullName.lastIndexOf(".") + 1,
				fullName.length());
		// String columns take their SQL type from the annotation: "text" in any case, or
		// char/varchar with a one- or two-digit length such as "varchar(32)". Any other type
		// throws.
		if ("String".equals(genericType) && annotationType == Column.class) {
			Column p = (Column) field
					.getAnnotation(annotationType);
			if("text".equalsIgnoreCase(p.type())) {
				genericType = p.type();
			} else {
				Pattern pattern = Pattern.compile("(var)?char\\([0-9]{1,2}\\)");
				Matcher matcher = pattern.matcher(p.type());
				if (matcher.matches()){
					genericType = p.type();
				} else {
					throw new FieldDefinitionException("Sql语句非法，字段类型申明错误，错误字段：" + field.getName());
				}
			}
		}
		// Only "int" is renamed (to "integer"). Boxed types such as "Integer" and other names pass
		// through unchanged.
		if ("int".equals(genericType)) {
			genericType = "integer";
		}
		if ("long".equals(genericType)){
			genericType = "long";
		}
		if ("float".equals(genericType)) {
			genericType = "float";
		}
		if ("double".equals(genericType)) {
			genericType = "double";
		}
		if ("timestamp".equalsIgnoreCase(genericType)) {
			genericType = "timestamp";
		}
		if ("date".equalsIgnoreCase(genericType)) {
			genericType = "date";
		}
		return genericType;
	}

	/**
	 * Applies only to auto-increment primary keys or not-null columns. It is true for integer,
	 * float or double columns whose value is null or prints as "0", and for char-type columns
	 * whose value is null or empty. For example, a not-null varchar(20) holding "" counts as
	 * empty. "text" columns never count as empty.
	 */
	private static boolean isEmptyValue(FieldInfo column, Object value) {
		return (column.primaryKey && column.autoIncrement || column.notNull)
				&& ((column.type.equals("integer") || column.type.equals("float") || column.type
						.equals("double"))
				&& (value == null || value.toString().equals("0"))
				|| column.type.contains("char")
				&& (value == null || value != null
						&& TextUtils.isEmpty(value.toString())));
	}

	/**
	 * Expects a non-empty name; "userName" becomes "UserName", and names already starting
	 * uppercase are returned unchanged.
	 */
	public static String capitalize(String name){
		if (!Character.isUpperCase(name.charAt(0))){  
            name = Character.toUpperCase(name.charAt(0)) + name.substring(1); 
        } 
		return name;
	}
}
