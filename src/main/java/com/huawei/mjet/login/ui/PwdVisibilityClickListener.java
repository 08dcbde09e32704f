/*
 * On a tap of the eye icon, reads the visibility flag stored as the icon's tag and passes it to
 * MPLoginActivity.visiblePwd, which flips the state.
 */
package com.huawei.mjet.login.ui;

import android.view.View;

class PwdVisibilityClickListener implements View.OnClickListener{
    final MPLoginActivity activity;

    PwdVisibilityClickListener(MPLoginActivity activity){
        this.activity = activity;
    }
    
    @Override
    public void onClick(View v) {
        // The tag must already hold a Boolean, and setListeners sets it to false before attaching
        // this listener.
        boolean isPwdVisiable = (Boolean) activity.pwdImageView.getTag();
        activity.visiblePwd(isPwdVisiable);
    }
}
