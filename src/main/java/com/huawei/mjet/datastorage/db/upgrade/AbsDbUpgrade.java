package com.huawei.mjet.datastorage.db.upgrade;

import android.database.Cursor;

import com.huawei.mjet.datastorage.MPDbManager;
import com.huawei.mjet.datastorage.db.DaoConfig;
import com.huawei.mjet.datastorage.db.exception.DbException;
import com.huawei.mjet.datastorage.db.table.TableInfo;
import com.huawei.mjet.utility.LogTools;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Called when a database is opened with a new version. The default upgrade adds to every table
 * recorded in MjetTables the columns its entity class has gained.
 */
public abstract class AbsDbUpgrade {

    /**
     * Holds the runtime subclass's simple name, so log lines name the concrete upgrade class.
     */
    protected String TAG = getClass().getSimpleName();

    public void onUpgrade(MPDbManager db, int oldVersion, int newVersion, DaoConfig config) {
        try {
            boolean changed = false;
            List<MjetTables> tables = db.findAll(MjetTables.class);
            for (MjetTables table : tables) {
                Class<?> entityType;
                try {
                    // A recorded class that cannot be loaded is logged and skipped, and the
                    // remaining tables are still processed.
                    entityType = Class.forName(table.getClassName());
                } catch (ClassNotFoundException e) {
                    LogTools.w(TAG, "[Method:onUpgrade] no entity class for table " + table.getName());
                    continue;
                }
                if (addNewColumns(db, TableInfo.get(entityType))) {
                    changed = true;
                }
            }
            if (changed) {
                upgradeSuccess();
            } else {
                upgradeNeedless();
            }
        } catch (DbException e) {
            LogTools.e(TAG, "[Method:onUpgrade] " + e.getMessage(), e);
            // Columns added before the failure stay in place, since each ALTER runs on its own
            // here.
            upgradeFail();
        }
    }

    private boolean addNewColumns(MPDbManager db, TableInfo table) throws DbException {
        Set<String> oldColumns = new HashSet<String>();
        Cursor cursor = db.execQuery("PRAGMA table_info(\"" + table.getTableName() + "\")");
        try {
            int nameIndex = cursor.getColumnIndex("name");
            while (cursor.moveToNext()) {
                oldColumns.add(cursor.getString(nameIndex));
            }
        } finally {
            cursor.close();
        }
        // No rows means the table does not exist yet, so nothing is added and the table is not
        // created here.
        if (oldColumns.isEmpty()) {
            return false;
        }
        boolean changed = false;
        for (String column : table.getColumns().keySet()) {
            if (!oldColumns.contains(column)) {
                // For a new int field "age" in table t this runs ALTER TABLE "t" ADD COLUMN "age"
                // INTEGER. Existing rows get NULL in that column.
                db.execNonQuery("ALTER TABLE \"" + table.getTableName() + "\" ADD COLUMN \"" + column + "\" "
                        + table.getStoredType(column));
                changed = true;
            }
        }
        return changed;
    }

    public abstract void upgradeSuccess();

    public abstract void upgradeFail();

    public abstract void upgradeNeedless();
}
