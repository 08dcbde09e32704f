/*
 * Saves the auto-login checkbox state under the "auto_login" preference each time it changes, and
 * MPLoginActivity reads that key back to restore the box.
 */
package com.huawei.mjet.login.ui;

import android.widget.CompoundButton;

class AutoLoginCheckListener implements CompoundButton.OnCheckedChangeListener{
    final MPLoginActivity activity;
    
    AutoLoginCheckListener(MPLoginActivity activity){
        this.activity = activity;
    }
    
    @Override
    public void onCheckedChanged(CompoundButton buttonView,
            boolean isChecked) {
        activity.saveSettingToPrefrence("auto_login", isChecked);
    }
}
