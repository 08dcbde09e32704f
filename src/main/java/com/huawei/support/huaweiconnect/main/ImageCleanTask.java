/*
 * Runnable that calls the application's imageControl. A DbException is caught and written as a
 * debug line, so that exception never escapes run.
 */
package com.huawei.support.huaweiconnect.main;

import com.huawei.mjet.datastorage.db.exception.DbException;

class ImageCleanTask implements Runnable {

    final GroupSpaceApplication application;

    ImageCleanTask(GroupSpaceApplication application) {
        this.application = application;
    }

    @Override
    public void run() {
        try {
            application.imageControl();
        } catch (DbException e) {
            application.logUtil.d("public void onCreate: DbException ");
        }
    }
}
