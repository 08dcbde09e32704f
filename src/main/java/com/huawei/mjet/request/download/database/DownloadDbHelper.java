/*
 * Opens the download database file and provides the table wipe that the upgrade hook uses for old
 * schemas.
 */
package com.huawei.mjet.request.download.database;

import android.content.Context;

import com.huawei.mjet.datastorage.MPDbManager;
import com.huawei.mjet.datastorage.db.exception.DbException;
import com.huawei.mjet.datastorage.db.upgrade.MjetTables;
import com.huawei.mjet.utility.LogTools;

import java.io.File;
import java.util.List;

class DownloadDbHelper {
    static final String logTag = DownloadDbHelper.class.getSimpleName();

    public static MPDbManager createDbManager(Context context) {
        MPDbManager dbManager = null;
        // Puts the file in the app's own databases folder: a dataDir of "/data/data/app" gives
        // "/data/data/app/databases".
        String dbPath = context.getApplicationInfo().dataDir + File.separator + "databases";
        dbManager = MPDbManager.create(context, dbPath, dbName, dbVersion,
                new DownloadDbUpgrade());
        // Transactions are allowed and debug output is off for this manager.
        dbManager.configAllowTransaction(true);
        dbManager.configDebug(false);
        return dbManager;
    }

    /**
     * Drops each table recorded in MjetTables, then empties MjetTables itself; a DbException is
     * only logged, and it ends the loop before the list is cleared.
     */
    static void dropAllTables(MPDbManager dbManager) {
        try {
            List<MjetTables> list = dbManager.findAll(MjetTables.class);
            for (MjetTables table : list) {
                String sql = "DROP TABLE " + table.getName();
                dbManager.execNonQuery(sql);
            }
            dbManager.deleteAll(MjetTables.class);
        } catch (DbException e) {
            LogTools.e(logTag, e.getMessage(), e);
        }
    }

    private static String dbName = "mjet_download.db";

    private static int dbVersion = 5;

}
