/*
 * Counts failed logins, decides when the lockout begins, and then shows the shared error dialog.
 * It keeps a 60-second window whose start is stored under login_fail_fifth_times. Failures inside
 * the window raise login_fail_time up to 5, and a failure after the window resets the count to 0.
 * Reaching 5 restarts the stored time as the lockout start, bumps the count to 6 so that this
 * happens only once, and sends message 0 to the CountDownHandler.
 */
package com.huawei.support.huaweiconnect.login.ui;

import android.content.Context;
import android.os.Message;

import com.huawei.mjet.request.error.MPHttpErrorHandler;
import com.huawei.support.huaweiconnect.R;

class LoginErrorHandler extends MPHttpErrorHandler {
    final LoginActivity activity;

    LoginErrorHandler(LoginActivity activity, Context ctx) {
        super(ctx);
        this.activity = activity;
    }

    @Override
    protected void handleErrorMessage(Message msg) {
        int errorTime = activity.perference.getInt("login_fail_time", 0);
        if (errorTime == 0) {
            activity.perference.putLong("login_fail_fifth_times", System.currentTimeMillis());
            activity.perference.commit();
        }
        long errorSecond = activity.perference.getLong(
                "login_fail_fifth_times", 0);
        long tempTime = System.currentTimeMillis();
        // Example: failures at t, t+10, t+20, t+30 and t+40 s leave counts 1 to 5, and the fifth
        // becomes 6 below and starts the lockout. A failure at t+70 with a count of 3 instead
        // writes 0 for both keys, so the next failure opens a new window.
        if ((tempTime - errorSecond) / 1000 < 60) {
            if (errorTime < 5) {
                errorTime++;
            }
        } else {
            activity.perference.putLong("login_fail_fifth_times", 0);
            activity.perference.commit();
            errorTime = 0;
        }
        if (errorTime >= 5) {
            if (errorTime == 5) {
                activity.perference.putLong("login_fail_fifth_times",
                        tempTime);
                activity.perference.commit();
                errorTime++;
            }
            activity.myHandler.sendEmptyMessage(0);
        }
        activity.perference.putInt("login_fail_time", errorTime);
        activity.perference.commit();
        activity.logUtil.d("login error:::::::::" + msg.what + " " + msg.obj);
        // 这几个错误码提示登录失败，其余错误提示登录异常
        if (msg.what == 1090 || msg.what == 1007
                || msg.what == 1091) {
            activity.dialog.setBodyText(activity.getResources().getString(R.string.mjet_login_toast_text_failed));
        } else {
            activity.dialog.setBodyText(activity.getResources().getString(R.string.login_exception_fail));
        }
        activity.dialog.show();
    }
}
