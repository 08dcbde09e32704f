/*
 * Multi-role login callback linking MPDealMultiRoleLogin to MPLoginActivity. Before a client
 * download it adds the "isBackgroudDownload" marker when the activity was opened for a background
 * upgrade. After a successful login it runs the base handling and then lets the activity close.
 */
package com.huawei.mjet.login.ui;

import android.content.Context;
import android.os.Handler;

import com.huawei.mjet.login.multiform.model.MPLoginResult;
import com.huawei.mjet.login.multiform.multi.MPDealMultiRoleLogin;

import java.util.HashMap;

/**
 * Multi Role login handler.
 */
class MultiRoleLoginHandler extends MPDealMultiRoleLogin{
    final MPLoginActivity activity;
    MultiRoleLoginHandler(MPLoginActivity activity, final Context context) {
        super(context);
        this.activity = activity;
    }

    @Override
    protected void downloadNewClient(final HashMap<String, String> loginParam, Handler resHandler) {
        if (activity.isBackgroundUpgrade) {
            loginParam.put("isBackgroudDownload", "true");
        }
        super.downloadNewClient(loginParam, resHandler);
    }

    @Override
    public void loginSuccess(MPLoginResult result) {
        // The base success handling runs first, and only then does onLoginSuccess finish the
        // activity.
        super.loginSuccess(result);
        activity.onLoginSuccess();
    }  
}
