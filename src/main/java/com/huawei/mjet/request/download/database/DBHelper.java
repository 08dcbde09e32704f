/*
 * Builds the database manager for the download records, kept as mjet_download.db at version 5
 * under the app's data directory in a databases folder. getDB passes an upgrade callback that logs
 * each outcome and, for a stored version of 3 or lower, drops every table listed in MjetTables
 * instead of handing the upgrade to the base class.
 */
package com.huawei.mjet.request.download.database;

import android.content.Context;

import com.huawei.mjet.datastorage.MPDbManager;
import com.huawei.mjet.datastorage.db.DaoConfig;
import com.huawei.mjet.datastorage.db.exception.DbException;
import com.huawei.mjet.datastorage.db.upgrade.AbsDbUpgrade;
import com.huawei.mjet.datastorage.db.upgrade.MjetTables;
import com.huawei.mjet.utility.LogTools;

import java.io.File;
import java.util.List;

class DBHelper {

    private static final String LOG_TAG = DBHelper.class.getSimpleName();
    private static String database_name = "mjet_download.db";
    private static int database_version = 5;

    /**
     * 获取文件下载数据库操作对象
     * @param _ctx
     * @return database
     */
    public static MPDbManager getDB(Context _ctx) {

        // Nothing is cached in this class, so each getDB call goes through MPDbManager.create
        // again with the same path, name, version and callback.
        MPDbManager db = MPDbManager.create(_ctx, _ctx.getApplicationInfo().dataDir
                + File.separator + "databases", database_name, database_version, new AbsDbUpgrade() {

            @Override
            public void upgradeSuccess() {
                LogTools.p(TAG, "mjet_download upgrade success");
            }

            @Override
            public void upgradeFail() {
                LogTools.e(TAG, "mjet_download upgrade fail");
            }

            @Override
            public void upgradeNeedless() {
                LogTools.p(TAG, "mjet_download upgrade need less.");
            }

            @Override
            public void onUpgrade(MPDbManager db, int oldVersion,
                    int newVersion, DaoConfig daoConfig) {
                // Stored versions 4 and up go to the base class upgrade; version 3 or lower is
                // wiped instead, so an oldVersion of 3 drops all listed tables.
                if (oldVersion > 3) {
                    super.onUpgrade(db, oldVersion, newVersion, daoConfig);
                } else {
                    deleteAllTables(db);
                    LogTools.p(LOG_TAG,
                            "[Method:onUpgrade]  The version of database is too old,delete and renew...");
                }
            }
        });
        db.configAllowTransaction(true);
        db.configDebug(false);
        return db;
    }

    /**
     * 删除数据库预置表中所有表
     * 
     * @param _db
     */
    private static void deleteAllTables(MPDbManager _db) {
        try {
            // If any call in this block throws DbException, the steps after it are skipped and the
            // error is only logged, so the upgrade callback still returns normally.
            List<MjetTables> _oldTableList = _db.findAll(MjetTables.class);
            for (MjetTables _table : _oldTableList) {
                _db.execNonQuery("DROP TABLE " + _table.getName());
            }
            // Clearing the MjetTables records after the drops keeps the registry from naming
            // tables that no longer exist.
            _db.deleteAll(MjetTables.class);
        } catch (DbException e) {
            LogTools.e(LOG_TAG, e.getMessage(), e);
        }
    }

}
