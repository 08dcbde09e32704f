/*
 * Row of the crash_info table as mapped by the annotations: a string id marked as primary key and
 * the crash message, each with plain getters and setters.
 */
package com.huawei.mjet.core.crash;

import com.huawei.mjet.datastorage.db.annotation.Column;
import com.huawei.mjet.datastorage.db.annotation.Id;
import com.huawei.mjet.datastorage.db.annotation.Table;

@Table(name = "crash_info")
public class CrashInfo {

    @Id
    @Column(column = "id")
    private String id;

    @Column(column = "msg")
    private String msg;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
