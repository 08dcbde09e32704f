/*
 * Handles a tap on the login button. It hides the soft keyboard, reads the user name and the
 * password from the custom password field, and passes both to MPLoginActivity.login.
 */
package com.huawei.mjet.login.ui;

import android.view.View;
import android.view.inputmethod.InputMethodManager;

class LoginButtonClickListener implements View.OnClickListener{
    final MPLoginActivity activity;
    
    LoginButtonClickListener(MPLoginActivity activity){
        this.activity = activity;
    }
    
    @Override
    public void onClick(View v) {
        
        //隐藏软键盘
        activity.inputManager.hideSoftInputFromWindow(activity.loginBtn.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        
        // Only the user name is trimmed here, and the password is passed on exactly as getString
        // returns it.
        String userName = activity.userNameEdt.getText().toString().trim();
        String password = activity.passwordEdt.getString();
        
        activity.login(userName, password);
    }
}
