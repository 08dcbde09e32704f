/*
 * Toggles the auto-login checkbox image and its Boolean tag on the login screen. Turning
 * auto-login on also forces the remember-password box on, the counterpart of
 * RememberPasswordClickListener.
 */
package com.huawei.support.huaweiconnect.login.ui;

import android.view.View;

import com.huawei.support.huaweiconnect.R;

class AutoLoginClickListener implements View.OnClickListener {
    final LoginActivity activity;

    AutoLoginClickListener(LoginActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onClick(View v) {
        if ((Boolean) activity.autoLogin.getTag()) {
            activity.autoLogin.setImageDrawable(activity.getResources().getDrawable(R.drawable.ic_login_unchecked));
            activity.autoLogin.setTag(!(Boolean) activity.autoLogin.getTag());
        } else {
            // Checking auto-login first checks remember-password if it was off, because login()
            // reads that tag to decide whether the user name and password are saved.
            if (!(Boolean) activity.forgetPwd.getTag()) {
                activity.forgetPwd.setImageDrawable(activity.getResources().getDrawable(R.drawable.ic_login_checked));
                activity.forgetPwd.setTag(!(Boolean) activity.forgetPwd.getTag());
            }
            activity.autoLogin.setImageDrawable(activity.getResources().getDrawable(R.drawable.ic_login_checked));
            activity.autoLogin.setTag(!(Boolean) activity.autoLogin.getTag());
        }
    }
}
