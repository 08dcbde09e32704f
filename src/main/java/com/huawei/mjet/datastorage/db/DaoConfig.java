/*
 * Holds the settings used to open a database: an application-level context, the file name, the
 * schema version, an optional directory and an optional upgrade handler. Defaults are "mjet.db"
 * and version 1.
 */
package com.huawei.mjet.datastorage.db;

import android.content.Context;

import com.huawei.mjet.datastorage.db.upgrade.AbsDbUpgrade;

public class DaoConfig {
    private Context context;
    private String dbName = "mjet.db";
    private int dbVersion = 1;
    private String dbDir;
    private AbsDbUpgrade dbUpgrade;

    public DaoConfig(Context context) {
        // Prefers the application context, so the config does not keep an Activity or other
        // short-lived context passed in; falls back to the given context when
        // getApplicationContext() returns null.
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public Context getContext() {
        return context;
    }

    public String getDbName() {
        return dbName;
    }

    public void setDbName(String dbName) {
        // A null or empty name is ignored, so the name stays "mjet.db" or the last non-empty value
        // set.
        if (dbName != null && dbName.length() > 0) {
            this.dbName = dbName;
        }
    }

    public int getDbVersion() {
        return dbVersion;
    }

    public void setDbVersion(int dbVersion) {
        this.dbVersion = dbVersion;
    }

    public String getDbDir() {
        return dbDir;
    }

    public void setDbDir(String dbDir) {
        this.dbDir = dbDir;
    }

    public AbsDbUpgrade getDbUpgrade() {
        return dbUpgrade;
    }

    public void setDbUpgrade(AbsDbUpgrade dbUpgrade) {
        this.dbUpgrade = dbUpgrade;
    }
}
