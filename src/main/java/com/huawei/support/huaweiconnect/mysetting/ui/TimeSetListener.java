/*
 * Receives the time chosen in the picker and formats it through the activity's constructTimeStr.
 * It shows the result in the bound TextView and stores the same string in pref under the key given
 * at construction.
 */
package com.huawei.support.huaweiconnect.mysetting.ui;

import android.app.TimePickerDialog;
import android.widget.TextView;
import android.widget.TimePicker;

/**
 * 时间设定监听
 */
class TimeSetListener implements TimePickerDialog.OnTimeSetListener {
    final SettingMessageActivity activity;
    private TextView textView;
    private String key;

    TimeSetListener(final SettingMessageActivity activity,
                    final TextView textView, final String key) {
        this.activity = activity;
        this.textView = textView;
        this.key = key;
    }

    @Override
    public void onTimeSet(final TimePicker view, final int hourOfDay, final int minute) {
        String str = activity.constructTimeStr(hourOfDay, minute);
        // The label and the stored value are set from one string, so they stay in step.
        textView.setText(str);
        activity.pref.putString(key, str);
        activity.pref.commit();
    }
}
