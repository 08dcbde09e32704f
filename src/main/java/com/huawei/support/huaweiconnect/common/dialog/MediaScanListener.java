/*
 * Scan-completion callback that converts a scanned file's MediaStore dates from milliseconds to
 * seconds. It reads the row at the returned uri and updates only the columns whose values look too
 * long.
 */
package com.huawei.support.huaweiconnect.common.dialog;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.media.MediaScannerConnection;
import android.net.Uri;

class MediaScanListener implements MediaScannerConnection.OnScanCompletedListener {
    private final Context context;

    MediaScanListener(Context context) {
        this.context = context;
    }

    public void onScanCompleted(String path, Uri uri) {
        // With no uri there is no row to read or update.
        if(uri == null) {
            return;
        }
        ContentResolver cr = this.context.getContentResolver();
        Cursor cur = cr.query(uri, (String[])null, (String)null, (String[])null, (String)null);
        long dateModified;
        long dateAdded;
        if(cur != null && cur.moveToFirst()) {
            dateModified = cur.getLong(cur.getColumnIndex("date_modified"));
            dateAdded = cur.getLong(cur.getColumnIndex("date_added"));
            cur.close();
        } else {
            dateAdded = 0L;
            dateModified = 0L;
        }

        ContentValues values = new ContentValues();
        // A value with more than 10 digits is taken as milliseconds and divided by 1000, so
        // 123456789012 becomes 123456789. date_added is only rewritten above 13 digits. A missing
        // row gives 0 for both dates, so nothing is written.
        if(dateModified > 0L && String.valueOf(dateModified).length() > 10) {
            values.put("date_modified", Long.valueOf(dateModified / 1000L));
        }

        if(dateAdded > 0L && String.valueOf(dateAdded).length() > 13) {
            values.put("date_added", Long.valueOf(dateAdded / 1000L));
        }

        if(values.size() > 0) {
            cr.update(uri, values, (String)null, (String[])null);
        }

        if(cur != null) {
            cur.close();
        }

    }
}
