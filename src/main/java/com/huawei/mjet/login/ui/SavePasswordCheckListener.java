/*
 * Saves the save-password checkbox state under the "first_login_flag" preference, which
 * autoCompletePassword reads to restore the box.
 */
package com.huawei.mjet.login.ui;

import android.widget.CompoundButton;

class SavePasswordCheckListener implements CompoundButton.OnCheckedChangeListener{
    final MPLoginActivity activity;
    
    SavePasswordCheckListener(MPLoginActivity activity){
        this.activity = activity;
    }
    
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        activity.saveSettingToPrefrence("first_login_flag", isChecked);
    }
}
