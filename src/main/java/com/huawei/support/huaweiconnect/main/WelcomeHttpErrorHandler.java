/*
 * Error callback given to the welcome screen's login manager. An error result object opens the
 * login screen and closes the welcome screen. An error code is only logged at info level, and an
 * error JSON object returns true with no other action.
 */
package com.huawei.support.huaweiconnect.main;

import android.util.Log;

import com.huawei.mjet.request.error.IHttpErrorHandler;
import com.huawei.mjet.request.receiver.MPHttpResult;
import com.huawei.support.huaweiconnect.login.ui.LoginActivity;

import org.json.JSONObject;

class WelcomeHttpErrorHandler implements IHttpErrorHandler {

    final WelcomeActivity welcomeActivity;

    WelcomeHttpErrorHandler(WelcomeActivity welcomeActivity) {
        this.welcomeActivity = welcomeActivity;
    }

    @Override
    public void handleErrorCode(int errorCode, String errorMessage) {
        Log.i("info", "handleErrorCode");
    }

    @Override
    public boolean handleErrorInfo(MPHttpResult result) {
        ActivityNavigator.getInstance().openWindow(welcomeActivity, LoginActivity.class);
        welcomeActivity.finish();
        return true;
    }

    @Override
    public boolean handleErrorInfo(JSONObject returnValue) {
        return true;
    }
}
