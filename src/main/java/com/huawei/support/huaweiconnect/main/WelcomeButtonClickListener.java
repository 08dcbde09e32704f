/*
 * Handles the start button on the last guide page. It repeats the welcome screen's startup choice,
 * except that it never uses the delayed jump. Offline, or with auto_login off, it opens the login
 * screen and closes the welcome screen. With auto_login on it logs in with the saved name and
 * password through the screen's login manager, with no progress dialog, or opens the login screen
 * when either value is blank.
 */
package com.huawei.support.huaweiconnect.main;

import android.view.View;

import com.huawei.mjet.login.multiform.model.MPLoginSetting;
import com.huawei.support.huaweiconnect.common.dialog.NetworkUtil;
import com.huawei.support.huaweiconnect.login.ui.LoginActivity;

class WelcomeButtonClickListener implements View.OnClickListener {
    final WelcomeActivity welcomeActivity;

    WelcomeButtonClickListener(WelcomeActivity welcomeActivity) {
        this.welcomeActivity = welcomeActivity;
    }

    @Override
    public void onClick(View v) {
        if (!NetworkUtil.isNetworkAvailable(GroupSpaceApplication.getCtx())) {
            ActivityNavigator.getInstance().openWindow(welcomeActivity, LoginActivity.class);
            welcomeActivity.finish();
        } else if (welcomeActivity.getSettingFromPrefrence("auto_login")) {
            MPLoginSetting loginSetting = new MPLoginSetting();
            loginSetting.setAutoLogin(true);
            loginSetting.setSaveUserAndPassword(true);
            loginSetting.setShowProgressDialog(false);

            String loginName = welcomeActivity.loginManager.getSavedLoginName();
            String password = welcomeActivity.loginManager.getSavedUserPassword();
            // Whitespace-only values count as blank, so a name of " " leads to the login screen.
            if (null == loginName || loginName.trim().length() == 0 || null == password
                    || password.trim().length() == 0) {
                ActivityNavigator.getInstance().openWindow(welcomeActivity, LoginActivity.class);
                welcomeActivity.finish();
            } else {
                welcomeActivity.loginManager.loginOnUIThread(loginName, password, loginSetting);
            }
        } else {
            ActivityNavigator.getInstance().openWindow(welcomeActivity, LoginActivity.class);
            welcomeActivity.finish();
        }
    }
}
