/*
 * Validates the login form before handing off to LoginActivity.login. An empty user name, an empty
 * password, more than four stored failures, or no network each show a message and stop. The checks
 * run in that order, so only the first failing one is reported. The failure count is the same
 * login_fail_time value that LoginErrorHandler raises and CountDownHandler clears.
 */
package com.huawei.support.huaweiconnect.login.ui;

import android.view.View;

import com.huawei.support.huaweiconnect.R;
import com.huawei.support.huaweiconnect.common.dialog.CommonUtils;
import com.huawei.support.huaweiconnect.common.dialog.NetworkUtil;
import com.huawei.support.huaweiconnect.main.GroupSpaceApplication;

class SubmitClickListener implements View.OnClickListener {
    final LoginActivity activity;

    SubmitClickListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        String name = activity.username.getText().toString();
        String pwd = activity.password.getText().toString();
        if (name == null || "".equals(name)) {
            CommonUtils.showMsg(activity, activity.getString(R.string.login_username_hits));       // 用户名不能为空
        } else {                                        // 用户名不为空，密码等于不为空的时候
            if (pwd == null || "".equals(pwd)) {        // 密码不能为空
                CommonUtils.showMsg(activity, activity.getString(R.string.login_password_hits));
            } else {
                // More than four means five or more. LoginErrorHandler stores 6 once a lockout
                // starts, so submits stay blocked until CountDownHandler resets the count to 0.
                if (activity.perference.getInt("login_fail_time", 0) > 4) {
                    //如果登陆错误次数大于4次，提示用户
                    CommonUtils.showMsg(activity, activity.getString(R.string.login_fail_alert));
                } else {
                    if (!NetworkUtil.isNetworkAvailable(GroupSpaceApplication.getCtx())) {
                        CommonUtils.showMsg(activity, activity.getString(R.string.groupspace_error_network));        // 网络不可用的话
                    } else {
                        activity.login();                                               // 正式开始登录
                    }
                }
            }
        }
    }
}
