/*
 * Opens a 24-hour TimePickerDialog preset from an hour:minute string, and sends the picked time to
 * the given TimeSetListener.
 */
package com.huawei.support.huaweiconnect.mysetting.ui;

import android.app.TimePickerDialog;
import android.view.View;

/**
 * 时间点击监听
 */
class TimeClickListener implements View.OnClickListener {
    final SettingMessageActivity activity;
    private String timeStr;
    private TimeSetListener timeSetListener;

    TimeClickListener(final SettingMessageActivity activity,
                      final String timeStr, TimeSetListener timeSetListener) {
        this.activity = activity;
        this.timeStr = timeStr;
        this.timeSetListener = timeSetListener;
    }

    @Override
    public void onClick(final View v) {
        // Splits at the first colon, so "08:30" gives hour 8 and minute 30. With no colon, indexOf
        // returns -1 and substring throws.
        int splitIndex = timeStr.indexOf(':');
        int hour = Integer.parseInt(timeStr.substring(0, splitIndex));
        int minute = Integer.parseInt(timeStr.substring(splitIndex + 1));
        // 24 小时制
        new TimePickerDialog(activity.context, timeSetListener, hour, minute,
                true).show();
    }
}
