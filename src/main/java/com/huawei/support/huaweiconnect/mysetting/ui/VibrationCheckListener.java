/*
 * Pushes the vibration switch to the GSMessageService singleton at once, then records it under
 * setting_message_vibration in the activity's pref and commits each toggle.
 */
package com.huawei.support.huaweiconnect.mysetting.ui;

import android.widget.CompoundButton;

import com.huawei.support.huaweiconnect.service.GSMessageService;

/**
 * 震动监听
 */
class VibrationCheckListener implements CompoundButton.OnCheckedChangeListener {
    final SettingMessageActivity activity;

    VibrationCheckListener(final SettingMessageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(final CompoundButton buttonView,
                                 final boolean isChecked) {
        GSMessageService.getInstance().setSettingMessageVibration(isChecked);
        activity.pref.putBoolean("setting_message_vibration", isChecked);
        activity.pref.commit();
    }
}
