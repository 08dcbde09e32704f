package com.huawei.mjet.request.download.model;

import com.huawei.mjet.datastorage.db.annotation.Column;
import com.huawei.mjet.datastorage.db.annotation.Id;

/**
 * Download table rows, identified by a UUID string.
 */
public abstract class BaseEntity {

    /**
     * String key that this class never generates, so callers must set it through setId.
     */
    @Id
    @Column(column = "id")
    private String id;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
