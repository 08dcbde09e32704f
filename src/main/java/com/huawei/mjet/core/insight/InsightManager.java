/*
 * Wraps one shared database handle on insight.db (schema version 1, debug on) for saving,
 * deleting, listing and counting records of any mapped class; each database error is logged and
 * swallowed.
 */
package com.huawei.mjet.core.insight;

import android.content.Context;

import com.huawei.mjet.datastorage.MPDbManager;
import com.huawei.mjet.datastorage.db.exception.DbException;
import com.huawei.mjet.utility.LogTools;

import java.util.List;

public class InsightManager {

    private static final String LOG_TAG = InsightManager.class.getSimpleName();

    private static InsightManager insightManager = null;

    private MPDbManager dbManager;

    private InsightManager(Context context) {
        this.dbManager = MPDbManager.create(context, "insight.db", 1, null);
        this.dbManager.configDebug(true);
    }

    /**
     * Synchronized lazy singleton: only the context of the first call is used, and later contexts
     * are ignored.
     */
    public static synchronized InsightManager getInstance(Context context) {
        if (insightManager == null) {
            insightManager = new InsightManager(context);
        }
        return insightManager;
    }

    /**
     * Save and delete failures are only logged, so callers cannot tell that they failed.
     */
    public void addItem(Object obj) {
        try {
            dbManager.save(obj);
        } catch (DbException e) {
            LogTools.e(LOG_TAG, "", e);
        }
    }

    public void deleteItem(Object obj) {
        try {
            dbManager.delete(obj);
        } catch (DbException e) {
            LogTools.e(LOG_TAG, "", e);
        }
    }

    /**
     * Returns null when the query fails.
     */
    public List<?> getAllItems(Class<?> clazz) {
        List<?> allItems = null;
        try {
            allItems = dbManager.findAll(clazz);
        } catch (DbException e) {
            LogTools.e(LOG_TAG, "", e);
        }
        return allItems;
    }

    /**
     * Returns 0 when counting fails, the same as an empty table.
     */
    public long getCount(Class<?> clazz) {
        long count = 0;
        try {
            count = dbManager.count(clazz);
        } catch (DbException e) {
            LogTools.e(LOG_TAG, "", e);
        }
        return count;
    }
}
