/*
 * Provides one shared SQLite handle per database name and maps entity classes to tables.
 * getInstance opens the database, caches the manager by name and runs the upgrade listener when
 * the configured version rises. insert, query, rawQuery and deleteByRequest each bracket their
 * work with beginOperation and endOperation. Inside, they create a table on demand and flatten
 * entities through EntityMapper. Query rows become new entity instances whose declared setters are
 * called by reflection, driven by each column's declared type. Table existence is remembered in
 * tableCreatedCache, so sqlite_master-style checks run once per table name that exists.
 */
package egame.terminal.usersdk.database;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.text.TextUtils;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.sql.Date;
import java.sql.Timestamp;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

@SuppressLint("SimpleDateFormat")
public class DbManager {
    /**
     * Static registry from database name to manager, so every config with the same name shares one
     * open SQLiteDatabase.
     */
    private static Map instances = new HashMap();
    /**
     * Table name to existence flag; only a true entry short-circuits tableExists, while a false
     * entry still leads to a fresh check.
     */
    private volatile Map tableCreatedCache = new HashMap();
    public String sqlMasterQuery = "select * from sqlite_master where name='";
    private DbConfig config;
    private SQLiteDatabase database;
    /**
     * When true, every operation runs in its own SQLite transaction instead of taking the lock.
     */
    private boolean inTransaction = false;
    /**
     * Must be reentrant: insert holds it while createTable calls tableExists, which calls rawQuery
     * and locks again on the same thread.
     */
    private Lock lock = new ReentrantLock();
    private volatile boolean useLock = true;

    /**
     * openDatabase returns null after a SQLiteException, which is turned here into a SqlException
     * so no manager exists without a handle.
     */
    private DbManager(DbConfig config2) throws SqlException {
        this.config = config2;
        this.database = openDatabase(config2);
        if (this.database == null) {
            throw new SqlException("创建或打开数据库失败");
        }
    }

    /**
     * Requires a non-null config with a non-null context; a null config or null context throws
     * NullPointerException before any database is touched.
     */
    public static synchronized DbManager getInstance(DbConfig config2) throws SqlException {
        DbManager db;
        synchronized (DbManager.class) {
            if (config2 == null) {
                SqlLogger.getInstance().logError("构造对象为null");
                throw new NullPointerException("数据库信息为null");
            } else if (config2.context == null) {
                SqlLogger.getInstance().logError("数据库参数为空");
                throw new NullPointerException("数据库依附的上限文为null");
            } else {
                if (TextUtils.isEmpty(config2.name)) {
                    SqlLogger.getInstance().logError("数据库没有起名字，默认给应用名称");
                    // The package name becomes the key, so all unnamed configs of one app share
                    // the same database and manager.
                    config2.name = config2.context.getApplicationInfo().packageName;
                }
                // An existing manager only takes the new config; its already-open database is
                // kept, so a different path in config2 is not applied.
                db = (DbManager) instances.get(config2.name);
                if (db == null) {
                    db = new DbManager(config2);
                    instances.put(config2.name, db);
                } else {
                    db.config = config2;
                }
                // Upgrade runs only when the configured version is strictly greater, e.g. stored 1
                // and configured 3 calls onUpgrade(db, 1, 3) and then stores 3. A lower or equal
                // version changes nothing.
                int oldVersion = db.database.getVersion();
                int newVersion = config2.version;
                if (newVersion > oldVersion) {
                    // Without a listener the stored version is left unchanged, so a later call
                    // that supplies a listener still sees the old version and upgrades then.
                    if (db.config.upgradeListener != null) {
                        db.config.upgradeListener.onUpgrade(db, oldVersion, newVersion);
                        db.database.setVersion(newVersion);
                        db.config.version = newVersion;
                    } else {
                        SqlLogger.getInstance().logError("数据库更新接口为空");
                    }
                }
            }
        }
        return db;
    }

    /**
     * An empty path opens the database by name through the context; otherwise the directory is
     * created if needed and the file is opened inside it.
     */
    private SQLiteDatabase openDatabase(DbConfig dbConfig) {
        if (TextUtils.isEmpty(dbConfig.path)) {
            this.database = dbConfig.context.openOrCreateDatabase(dbConfig.name, 2, null);
        } else {
            try {
                File file = new File(dbConfig.path);
                // If the directory neither exists nor can be created, the context's default
                // location is used under the same name.
                if (file.exists() || file.mkdirs()) {
                    this.database = SQLiteDatabase.openOrCreateDatabase(new File(file, dbConfig.name), null);
                } else {
                    SqlLogger.getInstance().logError("指定路径数据库有问题，出错，使用了应用默认路径");
                    this.database = dbConfig.context.openOrCreateDatabase(dbConfig.name, 2, null);
                }
            } catch (SQLiteException e) {
                // The error is only logged, so the method returns whatever database value was set
                // before, which is null for a new manager.
                SqlLogger.getInstance().logError("打开数据库错误，数据库文件有问题，建议删除，路径是：" + dbConfig.path + " ===== 文件名是：" + dbConfig.name);
            }
        }
        return this.database;
    }

    /**
     * Creates the table only when tableExists reports it missing, then marks the name as present
     * so later calls skip the check.
     */
    private DbManager createTable(Class<?> cls) throws FieldDefinitionException, TableDefinitionException {
        if (!tableExists(cls)) {
            String createTableSql = TableSql.createTableSql(cls);
            SqlLogger.getInstance().logInfo("创建表之前，sql语句是:" + createTableSql);
            execSql(createTableSql);
            tableCreatedCache.put(EntityMapper.getTableName(cls), true);
        }
        return this;
    }

    /**
     * Any SQLException becomes a FieldDefinitionException whose message is the failing SQL text.
     */
    public void execSql(String sql) throws FieldDefinitionException {
        try {
            this.database.execSQL(sql);
        } catch (SQLException e) {
            throw new FieldDefinitionException(sql);
        }
    }

    /**
     * The rows deleted are counted by SQLiteDatabase.delete; a SQL error is rethrown with a fixed
     * message, not the original one.
     */
    private int deleteRows(String tableName, String strSql, String[] whereArgs) throws FieldDefinitionException {
        try {
            return this.database.delete(tableName, strSql, whereArgs);
        } catch (SQLException e) {
            throw new FieldDefinitionException("删除语法出错");
        }
    }

    /**
     * Returns the row id from SQLiteDatabase.insert, which is -1 when the insert fails without
     * throwing. The table is created first inside the same lock or transaction.
     */
    public long insert(Object table) throws FieldDefinitionException, TableDefinitionException {
        try {
            beginOperation();
            createTable(table.getClass());
            List<ColumnValue> values = EntityMapper.toValues(table);
            ContentValues contentValues = new ContentValues();
            // Every column value is stored as text, and null becomes the empty string, which
            // setFieldValue later skips, so null fields read back unset.
            putValues(values, contentValues);
            long ret = insertRow(EntityMapper.getTableName(table.getClass()), contentValues);
            markTransactionSuccessful();
            return ret;
        } finally {
            endOperation();
        }
    }

    /**
     * The null column hack means an empty ContentValues makes SQLiteDatabase.insert fail and
     * return -1 instead of inserting a blank row.
     */
    private long insertRow(String tableName, ContentValues values) {
        return this.database.insert(tableName, null, values);
    }

    private void putValues(List<ColumnValue> values, ContentValues cv) {
        if (cv != null) {
            for (ColumnValue columnValue : values) {
                cv.put(columnValue.getName(), columnValue.getValue() == null ? "" : columnValue.getValue().toString());
            }
            return;
        }
        SqlLogger.getInstance().logError("ContentValues为null");
    }

    /**
     * The cursor is returned after endOperation has run, so reading it happens outside the lock;
     * the caller owns it and must close it.
     */
    public Cursor rawQuery(String strSql) throws FieldDefinitionException {
        try {
            beginOperation();
            Cursor cursor = this.database.rawQuery(strSql, null);
            markTransactionSuccessful();
            return cursor;
        } catch (SQLException e) {
            throw new FieldDefinitionException(strSql);
        } finally {
            endOperation();
        }
    }

    /**
     * The where clause is passed with no bind arguments, so all values must already be inlined in
     * the DeleteSql text.
     */
    public int deleteByRequest(DeleteSql deleteSql) throws FieldDefinitionException {
        try {
            beginOperation();
            SqlLogger.getInstance().logInfo("执行删除表操作前，SQL语句是: " + deleteSql.toSql());
            int results = deleteRows(deleteSql.getTableName(), deleteSql.whereClause(), null);
            markTransactionSuccessful();
            return results;
        } finally {
            endOperation();
        }
    }

    /**
     * A missing table yields an empty list without touching the lock or creating the table.
     */
    public List query(Class<?> entity, SelectSql request) throws FieldDefinitionException, TableDefinitionException {
        List list = new ArrayList();
        if (tableExists(entity)) {
            try {
                beginOperation();
                SqlLogger.getInstance().logInfo("执行查询操作前，SQL语句是: " + request.toSql());
                Cursor cursor = this.database.rawQuery(request.toSql(), null);
                if (cursor != null) {
                    try {
                        while (cursor.moveToNext()) {
                            // Rows that cannot be turned into an entity come back as null and are
                            // left out, so the list can be shorter than the cursor.
                            Object t = cursorToEntity(entity, cursor);
                            if (t != null) {
                                list.add(t);
                            }
                        }
                    } finally {
                        // The cursor is closed before the lock or transaction ends, even when
                        // mapping a row throws.
                        closeCursor(cursor);
                    }
                }
                markTransactionSuccessful();
            } catch (SQLException sqlException) {
                throw new FieldDefinitionException(sqlException.getMessage());
            } finally {
                endOperation();
            }
        }
        return list;
    }

    /**
     * Needs a no-argument constructor reachable by Class.newInstance; on instantiation or access
     * failure the error is logged and null is returned.
     */
    private Object cursorToEntity(Class<?> entity, Cursor cursor) throws FieldDefinitionException, TableDefinitionException {
        List<ColumnValue> values = EntityMapper.readCursor(cursor);
        List<FieldInfo> columns = EntityMapper.getColumns(entity);
        try {
            Object result = entity.newInstance();
            for (int i = 0; i < values.size(); i++) {
                ColumnValue value = values.get(i);
                for (int j = 0; j < columns.size(); j++) {
                    FieldInfo info = columns.get(j);
                    // Column names match field names without regard to case, e.g. column USERNAME
                    // fills a field named username; columns with no field are ignored.
                    if (value.getName().equalsIgnoreCase(info.name)) {
                        setFieldValue(result, value, info);
                    }
                }
            }
            return result;
        } catch (InstantiationException e) {
            SqlLogger.getInstance().logError("无法构建表对象，表对象是一个接口或抽象类");
        } catch (IllegalAccessException e2) {
            SqlLogger.getInstance().logError("在构建表对象事，对应的构造方法使用了private");
        } catch (IllegalArgumentException e3) {
            SqlLogger.getInstance().logError("在构建表对象事，对应的方法参数类型异常");
        }
        return null;
    }

    /**
     * Picks the setter by the FieldInfo type string and parses the stored text into that Java
     * type; every reflection or parse failure is logged and the field is left unset.
     */
    public void setFieldValue(Object object, ColumnValue t, FieldInfo columns) {
        if (t.getValue() == null) {
            return;
        }
        // Empty text is treated like null, which matches putValues storing null as the empty
        // string.
        if (TextUtils.isEmpty(t.getValue().toString())) {
            return;
        }
        String type = columns.type;
        // Matches by substring, so any type containing char or text, such as varchar(32), takes
        // the String setter; the other types need an exact, case-insensitive match.
        if (type.contains("char") || type.contains("text")) {
            try {
                // getDeclaredMethod only finds setters declared on the entity class itself, so a
                // setter inherited from a superclass is reported as not found.
                object.getClass().getDeclaredMethod("set" + EntityMapper.capitalize(t.getName()), new Class[]{String.class}).invoke(object, new Object[]{t.getValue()});
            } catch (NoSuchMethodException e) {
                SqlLogger.getInstance().logError("未找到对应的set方法，请确认:set" + EntityMapper.capitalize(t.getName()));
            } catch (IllegalAccessException e2) {
                SqlLogger.getInstance().logError("对应的set方法使用了private");
            } catch (IllegalArgumentException e3) {
                SqlLogger.getInstance().logError("对应的方法参数不是String类型");
            } catch (InvocationTargetException e4) {
                SqlLogger.getInstance().logError("set方法的参数不止一个");
            }
        } else if (type.equalsIgnoreCase("integer")) {
            try {
                // Text that is not a number makes Integer.parseInt throw NumberFormatException,
                // which the IllegalArgumentException branch catches and logs. An exception thrown
                // inside any setter arrives as InvocationTargetException and is only logged.
                object.getClass().getDeclaredMethod("set" + EntityMapper.capitalize(t.getName()), new Class[]{Integer.TYPE}).invoke(object, new Object[]{Integer.valueOf(Integer.parseInt(t.getValue().toString()))});
            } catch (NoSuchMethodException e5) {
                SqlLogger.getInstance().logError("未找到对应的set方法，请确认:set" + EntityMapper.capitalize(t.getName()));
            } catch (IllegalAccessException e6) {
                SqlLogger.getInstance().logError("对应的set方法使用了private");
            } catch (IllegalArgumentException e7) {
                SqlLogger.getInstance().logError("对应的方法参数不是Integer类型");
            } catch (InvocationTargetException e8) {
                SqlLogger.getInstance().logError("set方法的参数不止一个");
            }
        } else if (type.equalsIgnoreCase("boolean")) {
            try {
                Method method = object.getClass().getDeclaredMethod("set" + EntityMapper.capitalize(t.getName()), new Class[]{Boolean.TYPE});
                // Only the text false, in any case, gives false; every other value, including 0,
                // gives true.
                if (t.getValue().toString().equalsIgnoreCase("false")) {
                    method.invoke(object, new Object[]{Boolean.valueOf(false)});
                } else {
                    method.invoke(object, new Object[]{Boolean.valueOf(true)});
                }
            } catch (NoSuchMethodException e9) {
                SqlLogger.getInstance().logError("未找到对应的set方法，请确认:set" + EntityMapper.capitalize(t.getName()));
            } catch (IllegalAccessException e10) {
                SqlLogger.getInstance().logError("对应的set方法使用了private");
            } catch (IllegalArgumentException e11) {
                SqlLogger.getInstance().logError("对应的方法参数不是boolean类型");
            } catch (InvocationTargetException e12) {
                SqlLogger.getInstance().logError("set方法的参数不止一个");
            }
        } else if (type.equalsIgnoreCase("long")) {
            try {
                object.getClass().getDeclaredMethod("set" + EntityMapper.capitalize(t.getName()), new Class[]{Long.TYPE}).invoke(object, new Object[]{Long.valueOf(Long.parseLong(t.getValue().toString()))});
            } catch (NoSuchMethodException e13) {
                SqlLogger.getInstance().logError("未找到对应的set方法，请确认:set" + EntityMapper.capitalize(t.getName()));
            } catch (IllegalAccessException e14) {
                SqlLogger.getInstance().logError("对应的set方法使用了private");
            } catch (IllegalArgumentException e15) {
                SqlLogger.getInstance().logError("对应的方法参数不是long类型");
            } catch (InvocationTargetException e16) {
                SqlLogger.getInstance().logError("set方法的参数不止一个");
            }
        } else if (type.equalsIgnoreCase("float")) {
            try {
                object.getClass().getDeclaredMethod("set" + EntityMapper.capitalize(t.getName()), new Class[]{Float.TYPE}).invoke(object, new Object[]{Float.valueOf(Float.parseFloat(t.getValue().toString()))});
            } catch (NoSuchMethodException e17) {
                SqlLogger.getInstance().logError("未找到对应的set方法，请确认:set" + EntityMapper.capitalize(t.getName()));
            } catch (IllegalAccessException e18) {
                SqlLogger.getInstance().logError("对应的set方法使用了private");
            } catch (IllegalArgumentException e19) {
                SqlLogger.getInstance().logError("对应的方法参数不是float类型");
            } catch (InvocationTargetException e20) {
                SqlLogger.getInstance().logError("set方法的参数不止一个");
            }
        } else if (type.equalsIgnoreCase("double")) {
            try {
                object.getClass().getDeclaredMethod("set" + EntityMapper.capitalize(t.getName()), new Class[]{Double.TYPE}).invoke(object, new Object[]{Double.valueOf(Double.parseDouble(t.getValue().toString()))});
            } catch (NoSuchMethodException e21) {
                SqlLogger.getInstance().logError("未找到对应的set方法，请确认:set" + EntityMapper.capitalize(t.getName()));
            } catch (IllegalAccessException e22) {
                SqlLogger.getInstance().logError("对应的set方法使用了private");
            } catch (IllegalArgumentException e23) {
                SqlLogger.getInstance().logError("对应的方法参数不是double类型");
            } catch (InvocationTargetException e24) {
                SqlLogger.getInstance().logError("set方法的参数不止一个");
            }
        } else if (type.equalsIgnoreCase("date")) {
            try {
                // This parser is lenient by default, so an out-of-range month or day rolls over
                // into a later date instead of failing.
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                Method m = object.getClass().getDeclaredMethod("set" + EntityMapper.capitalize(t.getName()), new Class[]{Date.class});
                java.util.Date date1 = sdf.parse(t.getValue().toString());
                m.invoke(object, new Object[]{new Date(date1.getTime())});
            } catch (NoSuchMethodException e25) {
                SqlLogger.getInstance().logError("未找到对应的set方法，请确认:set" + EntityMapper.capitalize(t.getName()));
            } catch (IllegalAccessException e26) {
                SqlLogger.getInstance().logError("对应的set方法使用了private");
            } catch (IllegalArgumentException e27) {
                SqlLogger.getInstance().logError("对应的方法参数不是java.sql.Date类型");
            } catch (InvocationTargetException e28) {
                SqlLogger.getInstance().logError("set方法的参数不止一个");
            } catch (ParseException e29) {
                SqlLogger.getInstance().logError("数据库中存储的类型非法");
            }
        } else if (type.equalsIgnoreCase("Timestamp")) {
            try {
                SimpleDateFormat sdf2 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                // Non-lenient parsing rejects out-of-range fields such as month 13 with
                // ParseException instead of rolling them over.
                sdf2.setLenient(false);
                object.getClass().getDeclaredMethod("set" + EntityMapper.capitalize(t.getName()), new Class[]{Timestamp.class}).invoke(object, new Object[]{new Timestamp(sdf2.parse(t.getValue().toString()).getTime())});
            } catch (NoSuchMethodException e30) {
                SqlLogger.getInstance().logError("未找到对应的set方法，请确认:set" + EntityMapper.capitalize(t.getName()));
            } catch (IllegalAccessException e31) {
                SqlLogger.getInstance().logError("对应的set方法使用了private");
            } catch (IllegalArgumentException e32) {
                SqlLogger.getInstance().logError("对应的方法参数不是Timestamp类型");
            } catch (InvocationTargetException e33) {
                SqlLogger.getInstance().logError("set方法的参数不止一个");
            } catch (ParseException e34) {
                SqlLogger.getInstance().logError("数据库中存储的类型非法");
            }
        }
    }

    /**
     * Must be paired with endOperation in a finally block; with neither flag set no locking
     * happens at all.
     */
    private void beginOperation() {
        if (this.inTransaction) {
            this.database.beginTransaction();
        } else if (this.useLock) {
            this.lock.lock();
        }
    }

    /**
     * Called only on the success path, so an exception before it makes endTransaction roll the
     * work back.
     */
    private void markTransactionSuccessful() {
        if (this.inTransaction) {
            this.database.setTransactionSuccessful();
        }
    }

    private void endOperation() {
        if (this.inTransaction) {
            this.database.endTransaction();
        } else if (this.useLock) {
            this.lock.unlock();
        }
    }

    /**
     * Asks the database only when the cache has no true entry; the first column of the first row
     * must be above zero for the table to count as present.
     */
    public boolean tableExists(Class<?> table) throws TableDefinitionException {
        String tableName = EntityMapper.getTableName(table);
        if (tableCreatedCache.containsKey(tableName) && ((Boolean) tableCreatedCache.get(tableName)).booleanValue()) {
            return true;
        }
        String getCountSQL = TableSql.countTableSql(table);
        Cursor cursor = null;
        try {
            cursor = rawQuery(getCountSQL);
            // No row at all returns false without caching anything.
            if (cursor == null || !cursor.moveToNext()) {
                return false;
            }
            if (cursor.getInt(0) > 0) {
                tableCreatedCache.put(tableName, true);
                return true;
            }
            tableCreatedCache.put(tableName, false);
            return false;
        } catch (Exception e) {
            SqlLogger.getInstance().logError("解析数据库异常:" + e.getMessage());
            return false;
        } finally {
            closeCursor(cursor);
        }
    }

    /**
     * Swallows every Throwable from close, so it can run in finally blocks without hiding the
     * original exception.
     */
    public static void closeCursor(Cursor cursor) {
        if (cursor != null) {
            try {
                cursor.close();
            } catch (Throwable th) {
            }
        }
    }
}
