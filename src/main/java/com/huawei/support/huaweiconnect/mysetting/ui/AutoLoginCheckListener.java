/*
 * Stores the auto-login switch in the activity's ssoPref under auto_login. Turning it on also sets
 * first_login_flag to true, turning it off leaves that flag as it was, and one commit writes both.
 */
package com.huawei.support.huaweiconnect.mysetting.ui;

import android.widget.CompoundButton;

class AutoLoginCheckListener implements CompoundButton.OnCheckedChangeListener {
    final SettingSystemActivity activity;

    AutoLoginCheckListener(final SettingSystemActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(final CompoundButton buttonView,
                                 final boolean isChecked) {
        activity.ssoPref.putBoolean("auto_login", isChecked);
        if (isChecked) {
            activity.ssoPref.putBoolean("first_login_flag", true);
        }
        activity.ssoPref.commit();
    }
}
