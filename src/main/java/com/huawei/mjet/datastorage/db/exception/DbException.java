/*
 * Checked exception of the database layer, made from a detail message or wrapping another
 * throwable.
 */
package com.huawei.mjet.datastorage.db.exception;

public class DbException extends Exception {
    private static final long serialVersionUID = 1L;

    public DbException(String detailMessage) {
        super(detailMessage);
    }

    public DbException(Throwable throwable) {
        super(throwable);
    }
}
