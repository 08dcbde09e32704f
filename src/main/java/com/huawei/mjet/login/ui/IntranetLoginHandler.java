/*
 * Intranet-mode login callback linking MPDealIntranetLogin to MPLoginActivity. Before a client
 * download it adds the "isBackgroudDownload" marker when the activity was opened for a background
 * upgrade. After a successful login it runs the base handling and then lets the activity close.
 */
package com.huawei.mjet.login.ui;

import android.content.Context;
import android.os.Handler;

import com.huawei.mjet.login.multiform.intranet.MPDealIntranetLogin;
import com.huawei.mjet.login.multiform.model.MPLoginResult;

import java.util.HashMap;

/**
 * Intranet login handler.
 */
class IntranetLoginHandler extends MPDealIntranetLogin{
    final MPLoginActivity activity;

    IntranetLoginHandler(MPLoginActivity activity, final Context context) {
        super(context);
        this.activity = activity;
    }

    @Override
    protected void downloadNewClient(
            final HashMap<String, String> loginParam,
            Handler resHandler) {
        if(activity.isBackgroundUpgrade){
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
