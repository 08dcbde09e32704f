package com.huawei.mjet.datastorage.db.sqlite;

import com.huawei.mjet.datastorage.MPDbManager;
import com.huawei.mjet.datastorage.db.exception.DbException;

import java.util.List;

/**
 * Loads the rows of another table whose targetColumn equals this entity's value column, when asked.
 */
public class FinderLazyLoader<T> {

    private final MPDbManager db;
    private final Class<T> targetType;
    private final String targetColumn;
    private final Object value;

    public FinderLazyLoader(MPDbManager db, Class<T> targetType, String targetColumn, Object value) {
        this.db = db;
        this.targetType = targetType;
        this.targetColumn = targetColumn;
        this.value = value;
    }

    public List<T> getAllFromDb() throws DbException {
        return db.findAll(targetType, WhereBuilder.b(targetColumn, "=", value));
    }

    public T getFirstFromDb() throws DbException {
        return db.findFirst(targetType, WhereBuilder.b(targetColumn, "=", value));
    }
}
