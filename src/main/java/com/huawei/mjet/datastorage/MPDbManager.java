/*
 * Maps annotated entity classes to SQLite tables and hands out one shared manager per database
 * file. create opens or reuses the database and runs checkVersion, which calls the configured
 * AbsDbUpgrade when the stored version differs. Each entity operation resolves its TableInfo,
 * makes sure the table exists through createTableIfNotExist, whose checkedTables set avoids
 * repeated sqlite_master lookups, and records newly created tables in MjetTables. Public writes
 * use a transaction only after configAllowTransaction(true), and queries turn cursor rows into
 * entities, filling @Foreign fields with one extra findFirst each.
 */
package com.huawei.mjet.datastorage;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.huawei.mjet.datastorage.db.DaoConfig;
import com.huawei.mjet.datastorage.db.annotation.Foreign;
import com.huawei.mjet.datastorage.db.exception.DbException;
import com.huawei.mjet.datastorage.db.sqlite.Selector;
import com.huawei.mjet.datastorage.db.sqlite.SqlInfo;
import com.huawei.mjet.datastorage.db.sqlite.WhereBuilder;
import com.huawei.mjet.datastorage.db.table.TableInfo;
import com.huawei.mjet.datastorage.db.upgrade.AbsDbUpgrade;
import com.huawei.mjet.datastorage.db.upgrade.MjetTables;
import com.huawei.mjet.utility.LogTools;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * SQLite access for annotated entities (see com.huawei.mjet.datastorage.db.annotation).
 * One instance per database file; tables are created on first use.
 */
public class MPDbManager {

    private static final String LOG_TAG = MPDbManager.class.getSimpleName();

    /**
     * Keyed by the absolute database path from getKey and only touched inside the synchronized
     * create, so each file gets one manager; entries are never removed.
     */
    private static final HashMap<String, MPDbManager> DAO_MAP = new HashMap<String, MPDbManager>();

    private final DaoConfig daoConfig;
    private SQLiteDatabase database;
    /**
     * False by default, so each statement commits on its own: a saveAll that fails on its third
     * entity keeps the first two rows.
     */
    private boolean allowTransaction = false;
    private boolean debug = false;
    /**
     * Names of tables already known to exist; shared by all threads using this manager, so it is
     * read and changed only while holding its own lock.
     */
    private final Set<String> checkedTables = new HashSet<String>();

    private MPDbManager(DaoConfig config) {
        this.daoConfig = config;
        this.database = openDatabase(config);
    }

    private static SQLiteDatabase openDatabase(DaoConfig config) {
        String dbDir = config.getDbDir();
        // A non-empty dbDir puts the file in that directory, creating missing folders; otherwise
        // it goes to the app's private databases directory.
        if (dbDir != null && dbDir.length() > 0) {
            File dir = new File(dbDir);
            if (!dir.exists()) {
                dir.mkdirs();
            }
            return SQLiteDatabase.openOrCreateDatabase(new File(dir, config.getDbName()), null);
        }
        return config.getContext().openOrCreateDatabase(config.getDbName(), Context.MODE_PRIVATE, null);
    }

    /**
     * Must pick the path the same way as openDatabase so that two configs naming the same file map
     * to the same manager, e.g. an empty dbDir and name "a.db" give getDatabasePath("a.db").
     */
    private static String getKey(DaoConfig config) {
        String dbDir = config.getDbDir();
        if (dbDir != null && dbDir.length() > 0) {
            return new File(dbDir, config.getDbName()).getAbsolutePath();
        }
        return config.getContext().getDatabasePath(config.getDbName()).getAbsolutePath();
    }

    public static synchronized MPDbManager create(DaoConfig daoConfig) {
        String key = getKey(daoConfig);
        MPDbManager dao = DAO_MAP.get(key);
        // An existing manager is returned as is; the version and upgrade settings of the config
        // passed in now are ignored.
        if (dao != null) {
            return dao;
        }
        dao = new MPDbManager(daoConfig);
        DAO_MAP.put(key, dao);
        // Stored before checkVersion, so an onUpgrade that calls create for the same file on this
        // thread, which already holds the reentrant lock, gets this manager instead of opening a
        // second one.
        dao.checkVersion();
        return dao;
    }

    public static MPDbManager create(Context context, String dbName) {
        DaoConfig config = new DaoConfig(context);
        config.setDbName(dbName);
        return create(config);
    }

    public static MPDbManager create(Context context, String dbDir, String dbName) {
        DaoConfig config = new DaoConfig(context);
        config.setDbDir(dbDir);
        config.setDbName(dbName);
        return create(config);
    }

    public static MPDbManager create(Context context, String dbName, int dbVersion, AbsDbUpgrade dbUpgrade) {
        DaoConfig config = new DaoConfig(context);
        config.setDbName(dbName);
        config.setDbVersion(dbVersion);
        config.setDbUpgrade(dbUpgrade);
        return create(config);
    }

    public static MPDbManager create(Context context, String dbDir, String dbName, int dbVersion,
            AbsDbUpgrade dbUpgrade) {
        DaoConfig config = new DaoConfig(context);
        config.setDbDir(dbDir);
        config.setDbName(dbName);
        config.setDbVersion(dbVersion);
        config.setDbUpgrade(dbUpgrade);
        return create(config);
    }

    private void checkVersion() {
        // SQLite keeps this number in the file's user_version, and a newly created file reports 0.
        int oldVersion = db().getVersion();
        int newVersion = daoConfig.getDbVersion();
        if (oldVersion != newVersion) {
            // Version 0 means a new file, which is only stamped without an upgrade. Example:
            // stored 1 and configured 2 call onUpgrade(this, 1, 2, config) and then store 2; a
            // lower configured version also reaches onUpgrade.
            if (oldVersion != 0 && daoConfig.getDbUpgrade() != null) {
                daoConfig.getDbUpgrade().onUpgrade(this, oldVersion, newVersion, daoConfig);
            }
            db().setVersion(newVersion);
        }
    }

    /**
     * Returns this for chaining and only affects writes started afterwards.
     */
    public MPDbManager configAllowTransaction(boolean allowTransaction) {
        this.allowTransaction = allowTransaction;
        return this;
    }

    public MPDbManager configDebug(boolean debug) {
        this.debug = debug;
        return this;
    }

    public SQLiteDatabase getDatabase() {
        return db();
    }

    /**
     * Reopens the file when the handle was closed, for example by a caller of getDatabase;
     * synchronized so two threads cannot both replace it.
     */
    private synchronized SQLiteDatabase db() {
        if (!database.isOpen()) {
            database = openDatabase(daoConfig);
        }
        return database;
    }

    // ---------------------------------------------------------------- transactions

    private void beginTransaction() {
        // With transactions off all three helpers do nothing, so the try/finally pattern in the
        // public methods stays the same either way.
        if (allowTransaction) {
            db().beginTransaction();
        }
    }

    private void setTransactionSuccessful() {
        if (allowTransaction) {
            db().setTransactionSuccessful();
        }
    }

    private void endTransaction() {
        if (allowTransaction) {
            db().endTransaction();
        }
    }

    private void debugSql(String sql) {
        if (debug) {
            LogTools.p(LOG_TAG, sql);
        }
    }

    // ---------------------------------------------------------------- schema

    public void createTableIfNotExist(Class<?> entityType) throws DbException {
        TableInfo table = TableInfo.get(entityType);
        // The lock covers the check, the creation and the recording, so two threads cannot both
        // try to create the same table.
        synchronized (checkedTables) {
            if (checkedTables.contains(table.getTableName())) {
                return;
            }
            boolean exists = tableExists(table.getTableName());
            if (!exists) {
                execNonQuery(table.getCreateTableSql());
            }
            checkedTables.add(table.getTableName());
            // The name is added before recordTable, whose count and save calls re-enter this
            // method for MjetTables; skipping MjetTables keeps that table from recording itself.
            if (!exists && entityType != MjetTables.class) {
                recordTable(table);
            }
        }
    }

    private boolean tableExists(String tableName) throws DbException {
        // Single quotes in the name are doubled for the SQL literal, e.g. o'k becomes 'o''k'.
        Cursor cursor = execQuery("SELECT COUNT(*) FROM sqlite_master WHERE type='table' AND name='"
                + tableName.replace("'", "''") + "'");
        try {
            return cursor.moveToFirst() && cursor.getInt(0) > 0;
        } finally {
            cursor.close();
        }
    }

    private void recordTable(TableInfo table) throws DbException {
        WhereBuilder where = WhereBuilder.b("name", "=", table.getTableName());
        // After a DROP clears checkedTables and a table is created again, this count keeps a
        // second MjetTables row from being written.
        if (count(MjetTables.class, where) == 0) {
            save(new MjetTables(table.getTableName(), table.getEntityType().getName()));
        }
    }

    // ---------------------------------------------------------------- insert / update

    private ContentValues getContentValues(TableInfo table, Object entity, boolean withId, String... columnNames)
            throws DbException {
        ContentValues values = new ContentValues();
        // With withId the id column is written explicitly; without it SQLite assigns the key.
        if (withId) {
            putValue(values, table.getIdColumn(), table.getIdValue(entity));
        }
        // Null or empty names mean every column from getColumns; names that are not mapped columns
        // are skipped without error.
        if (columnNames == null || columnNames.length == 0) {
            for (String name : table.getColumns().keySet()) {
                putValue(values, name, table.getColumnValue(entity, name));
            }
        } else {
            for (String name : columnNames) {
                if (table.getColumns().containsKey(name)) {
                    putValue(values, name, table.getColumnValue(entity, name));
                }
            }
        }
        return values;
    }

    /**
     * Types not listed below, such as Boolean or String, are stored through toString, so Boolean
     * true becomes the text "true".
     */
    private static void putValue(ContentValues values, String key, Object value) {
        if (value == null) {
            values.putNull(key);
        } else if (value instanceof Integer) {
            values.put(key, (Integer) value);
        } else if (value instanceof Long) {
            values.put(key, (Long) value);
        } else if (value instanceof Short) {
            values.put(key, (Short) value);
        } else if (value instanceof Byte) {
            values.put(key, (Byte) value);
        } else if (value instanceof Float) {
            values.put(key, (Float) value);
        } else if (value instanceof Double) {
            values.put(key, (Double) value);
        } else if (value instanceof byte[]) {
            values.put(key, (byte[]) value);
        } else {
            values.put(key, value.toString());
        }
    }

    private void saveWithoutTransaction(Object entity) throws DbException {
        TableInfo table = TableInfo.get(entity.getClass());
        createTableIfNotExist(entity.getClass());
        // Tables that are not auto-increment always write the id; auto-increment ones write it
        // only when the entity already carries one.
        boolean withId = !table.isAutoIncrement() || table.hasIdValue(entity);
        ContentValues values = getContentValues(table, entity, withId);
        try {
            debugSql("INSERT INTO " + table.getTableName() + " " + values);
            // The table name is double-quoted so names that are SQL keywords still work;
            // insertOrThrow turns a constraint failure into SQLException, rethrown as DbException.
            long rowId = db().insertOrThrow("\"" + table.getTableName() + "\"", null, values);
            // A generated key is copied back into the entity, so it can later be updated or
            // deleted by id.
            if (table.isAutoIncrement() && !withId) {
                table.setIdValue(entity, rowId);
            }
        } catch (SQLException e) {
            throw new DbException(e);
        }
    }

    private WhereBuilder idWhere(TableInfo table, Object entity) throws DbException {
        return WhereBuilder.b(table.getIdColumn(), "=", table.getIdValue(entity));
    }

    private void updateWithoutTransaction(Object entity, String... columnNames) throws DbException {
        TableInfo table = TableInfo.get(entity.getClass());
        createTableIfNotExist(entity.getClass());
        ContentValues values = getContentValues(table, entity, false, columnNames);
        // When none of the requested names is a mapped column, no UPDATE is run.
        if (values.size() == 0) {
            return;
        }
        // The id value is embedded in the WHERE text built by WhereBuilder, which is why no
        // whereArgs are passed to update.
        String where = idWhere(table, entity).toString();
        try {
            debugSql("UPDATE " + table.getTableName() + " " + values + " WHERE " + where);
            db().update("\"" + table.getTableName() + "\"", values, where, null);
        } catch (SQLException e) {
            throw new DbException(e);
        }
    }

    private void saveOrUpdateWithoutTransaction(Object entity) throws DbException {
        TableInfo table = TableInfo.get(entity.getClass());
        createTableIfNotExist(entity.getClass());
        // Auto-increment tables use hasIdValue, where an unset id counts as absent; other tables
        // need only a non-null id. Example: a non-auto-increment entity with id "a" and no
        // matching row is inserted.
        boolean hasId = table.isAutoIncrement() ? table.hasIdValue(entity) : table.getIdValue(entity) != null;
        // The count and the write are two statements and are atomic only when transactions are
        // allowed.
        if (hasId && count(entity.getClass(), idWhere(table, entity)) > 0) {
            updateWithoutTransaction(entity);
        } else {
            saveWithoutTransaction(entity);
        }
    }

    /**
     * On an exception setTransactionSuccessful is skipped and endTransaction in finally rolls the
     * work back, when transactions are allowed.
     */
    public void save(Object entity) throws DbException {
        try {
            beginTransaction();
            saveWithoutTransaction(entity);
            setTransactionSuccessful();
        } finally {
            endTransaction();
        }
    }

    public void saveAll(List<?> entities) throws DbException {
        // Null or empty lists return without touching the database or opening a transaction.
        if (entities == null || entities.isEmpty()) {
            return;
        }
        try {
            beginTransaction();
            for (Object entity : entities) {
                saveWithoutTransaction(entity);
            }
            setTransactionSuccessful();
        } finally {
            endTransaction();
        }
    }

    public void saveOrUpdate(Object entity) throws DbException {
        try {
            beginTransaction();
            saveOrUpdateWithoutTransaction(entity);
            setTransactionSuccessful();
        } finally {
            endTransaction();
        }
    }

    public void saveOrUpdateAll(List<?> entities) throws DbException {
        if (entities == null || entities.isEmpty()) {
            return;
        }
        try {
            beginTransaction();
            for (Object entity : entities) {
                saveOrUpdateWithoutTransaction(entity);
            }
            setTransactionSuccessful();
        } finally {
            endTransaction();
        }
    }

    public void update(Object entity, String... updateColumnNames) throws DbException {
        try {
            beginTransaction();
            updateWithoutTransaction(entity, updateColumnNames);
            setTransactionSuccessful();
        } finally {
            endTransaction();
        }
    }

    // ---------------------------------------------------------------- delete

    public void delete(Object entity) throws DbException {
        TableInfo table = TableInfo.get(entity.getClass());
        delete(entity.getClass(), idWhere(table, entity));
    }

    public void deleteById(Class<?> entityType, Object idValue) throws DbException {
        delete(entityType, WhereBuilder.b(TableInfo.get(entityType).getIdColumn(), "=", idValue));
    }

    public void delete(Class<?> entityType, WhereBuilder whereBuilder) throws DbException {
        // Creating the table first means a delete on a never-used entity type creates an empty
        // table and removes nothing instead of failing on a missing table.
        createTableIfNotExist(entityType);
        String sql = "DELETE FROM \"" + TableInfo.get(entityType).getTableName() + "\"";
        // A null or empty builder leaves out WHERE and removes every row, which is how deleteAll
        // works.
        if (whereBuilder != null && whereBuilder.getWhereItemSize() > 0) {
            sql += " WHERE " + whereBuilder.toString();
        }
        try {
            beginTransaction();
            execNonQuery(sql);
            setTransactionSuccessful();
        } finally {
            endTransaction();
        }
    }

    public void deleteAll(Class<?> entityType) throws DbException {
        delete(entityType, null);
    }

    // ---------------------------------------------------------------- query

    @SuppressWarnings("unchecked")
    private <T> T loadEntity(TableInfo table, Cursor cursor) throws DbException {
        Object entity = table.newEntity(cursor);
        try {
            // Each foreign field takes the row's value of its foreign column as the lookup value
            // for the referenced entity's foreign column.
            for (Field field : table.getForeignFields()) {
                Foreign foreign = field.getAnnotation(Foreign.class);
                int index = cursor.getColumnIndex(foreign.column());
                if (index >= 0 && !cursor.isNull(index)) {
                    // Each non-null foreign column costs one more query per row, and the loaded
                    // entity resolves its own foreign fields the same way, e.g. 10 rows with 2
                    // such fields run 20 extra queries.
                    field.set(entity, findFirst(field.getType(),
                            WhereBuilder.b(foreign.foreign(), "=", cursor.getString(index))));
                }
            }
        } catch (IllegalAccessException e) {
            throw new DbException(e);
        }
        return (T) entity;
    }

    private <T> List<T> queryList(Class<?> entityType, String sql) throws DbException {
        createTableIfNotExist(entityType);
        TableInfo table = TableInfo.get(entityType);
        List<T> result = new ArrayList<T>();
        Cursor cursor = execQuery(sql);
        try {
            // The cursor is closed in finally even when loading an entity throws.
            while (cursor.moveToNext()) {
                T entity = loadEntity(table, cursor);
                result.add(entity);
            }
        } finally {
            cursor.close();
        }
        return result;
    }

    public <T> T findById(Class<T> entityType, Object idValue) throws DbException {
        TableInfo table = TableInfo.get(entityType);
        return findFirst(Selector.from(entityType).where(table.getIdColumn(), "=", idValue));
    }

    public <T> T findFirst(Selector selector) throws DbException {
        // Only the first row is fetched; no row gives null.
        List<T> list = queryList(selector.getEntityType(), selector.limit(1).toSql());
        return list.isEmpty() ? null : list.get(0);
    }

    public <T> T findFirst(Class<T> entityType, WhereBuilder whereBuilder) throws DbException {
        return findFirst(selectorOf(entityType, whereBuilder));
    }

    public <T> List<T> findAll(Selector selector) throws DbException {
        return queryList(selector.getEntityType(), selector.toSql());
    }

    public <T> List<T> findAll(Class<T> entityType) throws DbException {
        return findAll(Selector.from(entityType));
    }

    public <T> List<T> findAll(Class<T> entityType, WhereBuilder whereBuilder) throws DbException {
        return findAll(selectorOf(entityType, whereBuilder));
    }

    private static Selector selectorOf(Class<?> entityType, WhereBuilder whereBuilder) {
        Selector selector = Selector.from(entityType);
        // Same rule as delete: a null or empty builder adds no condition.
        if (whereBuilder != null && whereBuilder.getWhereItemSize() > 0) {
            selector.expr(whereBuilder.toString());
        }
        return selector;
    }

    public long count(Selector selector) throws DbException {
        createTableIfNotExist(selector.getEntityType());
        Cursor cursor = execQuery(selector.toCountSql());
        try {
            return cursor.moveToFirst() ? cursor.getLong(0) : 0;
        } finally {
            cursor.close();
        }
    }

    public long count(Class<?> entityType) throws DbException {
        return count(Selector.from(entityType));
    }

    public long count(Class<?> entityType, WhereBuilder whereBuilder) throws DbException {
        return count(selectorOf(entityType, whereBuilder));
    }

    // ---------------------------------------------------------------- raw sql

    public void execNonQuery(String sql) throws DbException {
        debugSql(sql);
        try {
            db().execSQL(sql);
        } catch (SQLException e) {
            throw new DbException(e);
        }
        // Runs only after the statement succeeded, since an exception leaves the method first.
        forgetDroppedTables(sql);
    }

    public void execNonQuery(SqlInfo sqlInfo) throws DbException {
        debugSql(sqlInfo.getSql());
        try {
            Object[] args = sqlInfo.getBindArgsAsArray();
            if (args != null) {
                db().execSQL(sqlInfo.getSql(), args);
            } else {
                db().execSQL(sqlInfo.getSql());
            }
        } catch (SQLException e) {
            throw new DbException(e);
        }
        forgetDroppedTables(sqlInfo.getSql());
    }

    private void forgetDroppedTables(String sql) {
        // Any statement starting with DROP, in any case and after trimming, clears the whole set,
        // including DROP INDEX; each table is then checked against sqlite_master again on next
        // use.
        if (sql.trim().toUpperCase().startsWith("DROP")) {
            synchronized (checkedTables) {
                checkedTables.clear();
            }
        }
    }

    public Cursor execQuery(String sql) throws DbException {
        debugSql(sql);
        try {
            // The caller owns the returned cursor and must close it.
            return db().rawQuery(sql, null);
        } catch (SQLException e) {
            throw new DbException(e);
        }
    }

    public Cursor execQuery(SqlInfo sqlInfo) throws DbException {
        debugSql(sqlInfo.getSql());
        try {
            return db().rawQuery(sqlInfo.getSql(), sqlInfo.getBindArgsAsStrArray());
        } catch (SQLException e) {
            throw new DbException(e);
        }
    }
}
