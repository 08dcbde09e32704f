/*
 * Derives a table description from an entity class by reflection: the table name, a single id
 * column, and an ordered map of column names to fields that includes @Foreign fields. Descriptions
 * are built once per class and cached. The same object also produces the CREATE TABLE statement,
 * converts Java values to SQLite values, reads and writes ids and column values on entities, and
 * fills new entities from a Cursor.
 */
package com.huawei.mjet.datastorage.db.table;

import android.database.Cursor;

import com.huawei.mjet.datastorage.db.annotation.Column;
import com.huawei.mjet.datastorage.db.annotation.Foreign;
import com.huawei.mjet.datastorage.db.annotation.Id;
import com.huawei.mjet.datastorage.db.annotation.NoAutoIncrement;
import com.huawei.mjet.datastorage.db.annotation.Table;
import com.huawei.mjet.datastorage.db.annotation.Transient;
import com.huawei.mjet.datastorage.db.exception.DbException;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * Table description read from an entity class (annotations of com.huawei.mjet.datastorage.db.annotation).
 */
public class TableInfo {

    /**
     * This cache is read and written only inside the synchronized get(), which keeps concurrent
     * first lookups from racing.
     */
    private static final HashMap<Class<?>, TableInfo> TABLES = new HashMap<Class<?>, TableInfo>();

    private final Class<?> entityType;
    private final String tableName;
    private Field idField;
    private String idColumn;
    private boolean autoIncrement;
    private final LinkedHashMap<String, Field> columns = new LinkedHashMap<String, Field>();
    private final List<Field> foreignFields = new ArrayList<Field>();

    private TableInfo(Class<?> entityType) throws DbException {
        this.entityType = entityType;
        Table table = entityType.getAnnotation(Table.class);
        // Without a non-empty @Table name, the class name is used with dots replaced, so
        // com.example.User becomes table com_example_User.
        tableName = (table != null && table.name().length() > 0) ? table.name()
                : entityType.getName().replace('.', '_');
        Field namedId = null;
        // The walk goes from the class up through its superclasses, and a name is added only if
        // absent, so a subclass field wins when a superclass field maps to the same column.
        for (Class<?> c = entityType; c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                int mod = field.getModifiers();
                // Static fields, Java transient fields and fields marked @Transient are never
                // stored.
                if (Modifier.isStatic(mod) || Modifier.isTransient(mod) || field.isAnnotationPresent(Transient.class)) {
                    continue;
                }
                // Makes private fields readable and writable for the later get() and set() calls.
                field.setAccessible(true);
                // @Foreign fields are set aside here and appended as columns only after the id
                // column is known.
                if (field.isAnnotationPresent(Foreign.class)) {
                    foreignFields.add(field);
                    continue;
                }
                // Fields whose type has no SQLite mapping are skipped without error.
                if (getColumnType(field.getType()) == null) {
                    continue;
                }
                String name = getColumnName(field);
                // The first @Id field found wins, and the subclass is seen first. A later @Id
                // field becomes neither the id nor a column.
                if (field.isAnnotationPresent(Id.class)) {
                    if (idField == null) {
                        idField = field;
                        String idName = field.getAnnotation(Id.class).column();
                        idColumn = idName.length() > 0 ? idName : name;
                    }
                    continue;
                }
                // Remembers the first field whose column name is "id" or "_id" as a fallback id.
                // It is still added as a column until the fallback is applied below.
                if (namedId == null && ("id".equals(name) || "_id".equals(name))) {
                    namedId = field;
                }
                if (!columns.containsKey(name)) {
                    columns.put(name, field);
                }
            }
        }
        if (idField == null && namedId != null) {
            idField = namedId;
            idColumn = getColumnName(namedId);
            // The fallback id is removed from the plain columns, so it appears only once, as the
            // primary key.
            columns.remove(idColumn);
        }
        if (idField == null) {
            throw new DbException("the entity " + entityType.getName() + " has no id field");
        }
        Class<?> idType = idField.getType();
        // Only int, Integer, long and Long ids without @NoAutoIncrement auto-increment. A String
        // id, for example, never does.
        autoIncrement = !idField.isAnnotationPresent(NoAutoIncrement.class)
                && (idType == int.class || idType == Integer.class || idType == long.class || idType == Long.class);
        for (Field field : foreignFields) {
            String col = field.getAnnotation(Foreign.class).column();
            // A foreign column is skipped when its name clashes with an existing column or with
            // the id column.
            if (!columns.containsKey(col) && !col.equals(idColumn)) {
                columns.put(col, field);
            }
        }
    }

    /**
     * Returns the cached description, building it on the first request for the class. A
     * DbException from building leaves nothing cached.
     */
    public static synchronized TableInfo get(Class<?> entityType) throws DbException {
        TableInfo info = TABLES.get(entityType);
        if (info == null) {
            info = new TableInfo(entityType);
            TABLES.put(entityType, info);
        }
        return info;
    }

    private static String getColumnName(Field field) {
        Column column = field.getAnnotation(Column.class);
        return (column != null && column.column().length() > 0) ? column.column() : field.getName();
    }

    /** SQLite type of a field type, or null when the type is not stored. */
    public static String getColumnType(Class<?> type) {
        // Any java.util.Date subclass, java.sql.Date included, maps to INTEGER to match the
        // millisecond values toDbValue produces.
        if (type == int.class || type == Integer.class || type == long.class || type == Long.class
                || type == short.class || type == Short.class || type == byte.class || type == Byte.class
                || type == boolean.class || type == Boolean.class || java.util.Date.class.isAssignableFrom(type)) {
            return "INTEGER";
        }
        if (type == float.class || type == Float.class || type == double.class || type == Double.class) {
            return "REAL";
        }
        if (type == String.class || type == char.class || type == Character.class) {
            return "TEXT";
        }
        if (type == byte[].class) {
            return "BLOB";
        }
        return null;
    }

    /** Value as written to SQLite (booleans as 1/0, dates as milliseconds). */
    public static Object toDbValue(Object value) {
        // true becomes 1, false 0, a Date its getTime() milliseconds, and 'a' the String "a".
        // Other values, null included, pass through unchanged.
        if (value instanceof Boolean) {
            return ((Boolean) value).booleanValue() ? 1 : 0;
        }
        if (value instanceof java.util.Date) {
            return ((java.util.Date) value).getTime();
        }
        if (value instanceof Character) {
            return value.toString();
        }
        return value;
    }

    public Class<?> getEntityType() {
        return entityType;
    }

    public String getTableName() {
        return tableName;
    }

    public String getIdColumn() {
        return idColumn;
    }

    public boolean isAutoIncrement() {
        return autoIncrement;
    }

    public LinkedHashMap<String, Field> getColumns() {
        return columns;
    }

    public String getCreateTableSql() {
        // For a Long id "id" and a String field "name" in table t, this gives CREATE TABLE IF NOT
        // EXISTS "t" ("id" INTEGER PRIMARY KEY AUTOINCREMENT, "name" TEXT).
        StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS \"").append(tableName).append("\" (\"")
                .append(idColumn).append("\" ").append(getColumnType(idField.getType())).append(" PRIMARY KEY");
        if (autoIncrement) {
            sql.append(" AUTOINCREMENT");
        }
        for (String name : columns.keySet()) {
            sql.append(", \"").append(name).append("\" ").append(getStoredType(name));
        }
        return sql.append(")").toString();
    }

    public String getStoredType(String column) {
        // column must be a key of getColumns(). The id column is not one of those keys.
        Field field = columns.get(column);
        // Foreign columns are declared as TEXT whatever the type of the linked value.
        if (field.isAnnotationPresent(Foreign.class)) {
            return "TEXT";
        }
        return getColumnType(field.getType());
    }

    public Object getIdValue(Object entity) throws DbException {
        try {
            return toDbValue(idField.get(entity));
        } catch (IllegalAccessException e) {
            throw new DbException(e);
        }
    }

    /** True when the entity carries an id of its own (not 0 for numbers, not null). */
    public boolean hasIdValue(Object entity) throws DbException {
        Object id = getIdValue(entity);
        // A numeric id of 0 counts as absent, so an entity with Long id 0 reports false. A
        // non-null String id reports true even when empty.
        if (id instanceof Number) {
            return ((Number) id).longValue() != 0;
        }
        return id != null;
    }

    public void setIdValue(Object entity, long rowId) throws DbException {
        try {
            Class<?> type = idField.getType();
            // Only int and long id types receive the row id. An int id takes the value cast to
            // int, and ids of any other type are left unchanged.
            if (type == int.class || type == Integer.class) {
                idField.set(entity, (int) rowId);
            } else if (type == long.class || type == Long.class) {
                idField.set(entity, rowId);
            }
        } catch (IllegalAccessException e) {
            throw new DbException(e);
        }
    }

    /** Value of a column, for a foreign field the value of the linked entity's column. */
    public Object getColumnValue(Object entity, String column) throws DbException {
        Field field = columns.get(column);
        try {
            Object value = field.get(entity);
            if (value != null && field.isAnnotationPresent(Foreign.class)) {
                TableInfo foreign = get(field.getType());
                String foreignColumn = field.getAnnotation(Foreign.class).foreign();
                // The linked entity's TableInfo is looked up by the field's declared type. If the
                // named foreign column is that entity's id, its id value is used; otherwise its
                // column value is read recursively.
                value = foreignColumn.equals(foreign.idColumn) ? foreign.getIdValue(value)
                        : foreign.getColumnValue(value, foreignColumn);
            }
            return toDbValue(value);
        } catch (IllegalAccessException e) {
            throw new DbException(e);
        }
    }

    public Object newEntity(Cursor cursor) throws DbException {
        try {
            // The entity class needs a no-argument constructor, which may have any visibility.
            Constructor<?> constructor = entityType.getDeclaredConstructor();
            constructor.setAccessible(true);
            Object entity = constructor.newInstance();
            setField(entity, idField, cursor, idColumn);
            for (String name : columns.keySet()) {
                Field field = columns.get(name);
                // Foreign fields are not filled from the cursor and keep whatever the constructor
                // set.
                if (!field.isAnnotationPresent(Foreign.class)) {
                    setField(entity, field, cursor, name);
                }
            }
            return entity;
        } catch (Exception e) {
            throw new DbException(e);
        }
    }

    private static void setField(Object entity, Field field, Cursor cursor, String column)
            throws IllegalAccessException {
        int index = cursor.getColumnIndex(column);
        // A column missing from the cursor leaves the field at its constructor value.
        if (index < 0) {
            return;
        }
        Class<?> type = field.getType();
        // An SQL NULL sets object-typed fields to null, while primitive fields keep their current
        // value.
        if (cursor.isNull(index)) {
            if (!type.isPrimitive()) {
                field.set(entity, null);
            }
            return;
        }
        Object value;
        if (type == int.class || type == Integer.class) {
            value = cursor.getInt(index);
        } else if (type == long.class || type == Long.class) {
            value = cursor.getLong(index);
        } else if (type == short.class || type == Short.class) {
            value = cursor.getShort(index);
        } else if (type == byte.class || type == Byte.class) {
            value = (byte) cursor.getInt(index);
        } else if (type == boolean.class || type == Boolean.class) {
            // Booleans are read as text, so only "1" or "true" in any case give true. "0" and
            // other text give false.
            String s = cursor.getString(index);
            value = "1".equals(s) || "true".equalsIgnoreCase(s);
        } else if (type == float.class || type == Float.class) {
            value = cursor.getFloat(index);
        } else if (type == double.class || type == Double.class) {
            value = cursor.getDouble(index);
        } else if (type == char.class || type == Character.class) {
            String s = cursor.getString(index);
            // An empty string leaves a char field unchanged, and otherwise only the first
            // character is kept.
            if (s.length() == 0) {
                return;
            }
            value = s.charAt(0);
        } else if (type == byte[].class) {
            value = cursor.getBlob(index);
        } else if (type == java.sql.Date.class) {
            value = new java.sql.Date(cursor.getLong(index));
        } else if (java.util.Date.class.isAssignableFrom(type)) {
            value = new java.util.Date(cursor.getLong(index));
        } else {
            // Remaining stored types, in practice String fields, are read as text.
            value = cursor.getString(index);
        }
        field.set(entity, value);
    }

    public List<Field> getForeignFields() {
        return foreignFields;
    }
}
