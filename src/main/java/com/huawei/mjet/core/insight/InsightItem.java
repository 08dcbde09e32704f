/*
 * Serializable entity for the insight_item table with an int id and the function name and
 * operation time as text columns; only the two text fields have getters.
 */
package com.huawei.mjet.core.insight;

import com.huawei.mjet.datastorage.db.annotation.Column;
import com.huawei.mjet.datastorage.db.annotation.Id;
import com.huawei.mjet.datastorage.db.annotation.Table;

import java.io.Serializable;

/**
 * One usage record; every field except id is sent (through its getter) by InsightSyncService.
 */
@Table(name = "insight_item")
public class InsightItem implements Serializable {

    /**
     * Fixed so that serialized copies stay readable after compatible changes to the class.
     */
    private static final long serialVersionUID = 1L;

    @Id
    @Column(column = "id")
    private int id;

    @Column(column = "functionName")
    private String functionName;

    @Column(column = "operateTime")
    private String operateTime;

    public String getFunctionName() {
        return functionName;
    }

    public String getOperateTime() {
        return operateTime;
    }
}
