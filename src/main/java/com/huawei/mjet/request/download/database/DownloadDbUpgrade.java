/*
 * Upgrade hook for the download database: old versions above 3 go through the base class's
 * upgrade, while older ones have every recorded table dropped. The other three callbacks only log.
 */
package com.huawei.mjet.request.download.database;

import com.huawei.mjet.datastorage.MPDbManager;
import com.huawei.mjet.datastorage.db.DaoConfig;
import com.huawei.mjet.datastorage.db.upgrade.AbsDbUpgrade;
import com.huawei.mjet.utility.LogTools;

class DownloadDbUpgrade extends AbsDbUpgrade {
    @Override
    public void onUpgrade(MPDbManager dbManager, int oldVersion, int newVersion, DaoConfig config) {
        // For example, upgrading from 4 to 5 uses the base upgrade, while upgrading from 3 to 5
        // drops everything.
        if (oldVersion > 3) {
            super.onUpgrade(dbManager, oldVersion, newVersion, config);
        } else {
            DownloadDbHelper.dropAllTables(dbManager);
            LogTools.p(DownloadDbHelper.logTag, "[Method:onUpgrade]  The version of "
                    + "database is too old,delete and renew...");
        }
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
    public void upgradeSuccess() {
        LogTools.p(TAG, "mjet_download upgrade success");
    }
}
