/*
 * Reacts to the message-alert switch on the message settings screen. It pushes the new state to
 * the GSMessageService singleton, shows or hides the start-time and end-time rows, and saves the
 * flag under setting_message_alert in the activity's pref.
 */
package com.huawei.support.huaweiconnect.mysetting.ui;

import android.view.View;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;

import com.huawei.support.huaweiconnect.service.GSMessageService;

/**
 * Alert 监听
 */
class AlertCheckListener implements CompoundButton.OnCheckedChangeListener {
    final SettingMessageActivity activity;
    private final RelativeLayout startTimeLayout;
    private final RelativeLayout endTimeLayout;

    AlertCheckListener(final SettingMessageActivity activity,
                       final RelativeLayout startTimeLayout,
                       final RelativeLayout endTimeLayout) {
        this.activity = activity;
        this.startTimeLayout = startTimeLayout;
        this.endTimeLayout = endTimeLayout;
    }

    @Override
    public void onCheckedChanged(final CompoundButton buttonView,
                                 final boolean isChecked) {
        GSMessageService.getInstance().setSettingMessageAlert(isChecked);
        if (isChecked) {
            startTimeLayout.setVisibility(View.VISIBLE);
            endTimeLayout.setVisibility(View.VISIBLE);
        } else {
            // GONE, unlike INVISIBLE, also takes the rows out of the layout, so the screen closes
            // up while alerts are off.
            startTimeLayout.setVisibility(View.GONE);
            endTimeLayout.setVisibility(View.GONE);
        }
        activity.pref.putBoolean("setting_message_alert", isChecked);
        activity.pref.commit();
    }
}
