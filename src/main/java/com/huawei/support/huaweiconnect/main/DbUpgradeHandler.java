/*
 * Database upgrade callback that only writes the outcome (failed, not needed or succeeded) as a
 * debug line to the application's logger. It changes no state.
 */
package com.huawei.support.huaweiconnect.main;

import com.huawei.mjet.datastorage.db.upgrade.AbsDbUpgrade;

class DbUpgradeHandler extends AbsDbUpgrade {

    final GroupSpaceApplication application;

    DbUpgradeHandler(GroupSpaceApplication application) {
        this.application = application;
    }

    @Override
    public void upgradeFail() {
        application.logUtil.d("upgradeFail");
    }

    @Override
    public void upgradeNeedless() {
        application.logUtil.d("upgradeNeedless");
    }

    @Override
    public void upgradeSuccess() {
        application.logUtil.d("upgradeSuccess");
    }
}
