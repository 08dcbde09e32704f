/*
 * Applies the sound switch to the GSMessageService singleton right away and saves it under
 * setting_message_sound in the activity's pref, committing on every toggle.
 */
package com.huawei.support.huaweiconnect.mysetting.ui;

import android.widget.CompoundButton;

import com.huawei.support.huaweiconnect.service.GSMessageService;

/**
 * 声音监听
 */
class SoundCheckListener implements CompoundButton.OnCheckedChangeListener {
    final SettingMessageActivity activity;

    SoundCheckListener(final SettingMessageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(final CompoundButton buttonView,
                                 final boolean isChecked) {
        GSMessageService.getInstance().setSettingMessageSound(isChecked);
        activity.pref.putBoolean("setting_message_sound", isChecked);
        activity.pref.commit();
    }
}
