/*
 * Handles a failed login request by sending the login again, counting attempts in the flag field
 * of the service it was given. The user name, password and settings come from static fields of
 * LoginOnLineService.
 */
package com.huawei.support.huaweiconnect.service;

import android.util.Log;

import com.huawei.mjet.request.error.IHttpErrorHandler;
import com.huawei.mjet.request.receiver.MPHttpResult;

import org.json.JSONObject;

class LoginRetryHandler implements IHttpErrorHandler {
    final LoginOnLineService service;

    LoginRetryHandler(LoginOnLineService service) {
        this.service = service;
    }

    @Override
    public void handleErrorCode(int code, String msg) {
    }

    @Override
    public boolean handleErrorInfo(MPHttpResult result) {
        return handleErrorInfo(result.getJSONResult());
    }

    // Retries the login a few times before resetting the retry counter.
    @Override
    public boolean handleErrorInfo(JSONObject jsonObject) {
        Log.i("info", "reload login fail!");
        // If flag starts at 0, the values 0 through 3 each trigger a retry, four in all; the next
        // failure resets it to 0 without retrying.
        if (this.service.flag <= 3) {
            LoginOnLineService loginOnLineService = this.service;
            loginOnLineService.flag++;
            LoginOnLineService.loginManager.loginOnSubThread(LoginOnLineService.userName, LoginOnLineService.pwd, LoginOnLineService.loginSetting);
        } else {
            this.service.flag = 0;
        }
        return false;
    }
}
