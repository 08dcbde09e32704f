package com.huawei.mjet.datastorage.db.upgrade;

import com.huawei.mjet.datastorage.db.annotation.Column;
import com.huawei.mjet.datastorage.db.annotation.Id;
import com.huawei.mjet.datastorage.db.annotation.Table;

/**
 * One row per table created by MPDbManager, with the entity class it was made from.
 */
@Table(name = "MjetTables")
public class MjetTables {
    @Id
    @Column(column = "id")
    private int id;

    @Column(column = "name")
    private String name;

    @Column(column = "className")
    private String className;

    /**
     * Declaring the other constructor removes the implicit no-arg one, so this keeps no-argument
     * construction possible.
     */
    public MjetTables() {
    }

    public MjetTables(String name, String className) {
        this.name = name;
        this.className = className;
    }

    public String getName() {
        return name;
    }

    public String getClassName() {
        return className;
    }
}
