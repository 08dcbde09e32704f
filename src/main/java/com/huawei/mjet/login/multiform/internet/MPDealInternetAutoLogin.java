/*
 * Reacts to the outcome of an automatic login. A name or password error, any other error and an
 * expired password all reopen the login page with the login option held by MPUtils. A needed
 * client upgrade is only logged. On success, pending crash logs are sent first and then the
 * hosting activity is told it is logged in.
 */
package com.huawei.mjet.login.multiform.internet;

import android.content.Context;

import com.huawei.mjet.activity.MPActivity;
import com.huawei.mjet.activity.MPFragmentActivity;
import com.huawei.mjet.login.multiform.model.MPLoginErrorInfo;
import com.huawei.mjet.login.multiform.model.MPLoginResult;
import com.huawei.mjet.utility.LogTools;
import com.huawei.mjet.utility.MPUtils;

/**
 * 自动登录对应的逻辑处理类
 */
public class MPDealInternetAutoLogin extends MPDealInternetLogin {

    public MPDealInternetAutoLogin(Context context) {
        super(context);
    }

    /** 自动登录，登录失败，页面跳转到登录页 */
    @Override
    public void dealNameOrPasswordError(MPLoginErrorInfo loginErrorInfo) {
        LogTools.p(LOG_TAG, "[Method:dealNameOrPasswordError]");
        // No retry is made here, so the user has to log in again by hand.
        MPUtils.openLoginActivity(getContext(), MPUtils.getLoginOption());
    }

    /** 自动登录，其他失败状态，进入登录页面 */
    @Override
    public void dealOtherError(MPLoginResult loginResultInfo) {
        LogTools.p(LOG_TAG, "[Method:dealOtherError]");
        MPUtils.openLoginActivity(getContext(), MPUtils.getLoginOption());
    }

    /** 自动登录成功，通知当前Activity登录成功 */
    @Override
    public void loginSuccess(MPLoginResult loginResultInfo) {
        LogTools.p(LOG_TAG, "[Method:loginSuccess]");
        //发送未发送的日志
        sendCrashLog();
        // The cookie flag is set before loginSucceed, so it is already in place when the activity
        // handles success; a context of neither type gets no notice at all.
        if (getContext() instanceof MPActivity) {
            ((MPActivity) getContext()).setCookieTimeOut(true);
            ((MPActivity) getContext()).loginSucceed();
        }
        if (getContext() instanceof MPFragmentActivity) {
            ((MPFragmentActivity) getContext()).setCookieTimeOut(true);
            ((MPFragmentActivity) getContext()).loginSucceed();
        }
    }

    /** 自动登录，密码过期，直接跳转到登录页面 */
    @Override
    public void passwordExpired(MPLoginResult loginResultInfo) {
        LogTools.p(LOG_TAG, "[Method:passwordExpired]");
        MPUtils.openLoginActivity(getContext(), MPUtils.getLoginOption());
    }

    /** 自动登录，需要升级客户端时只记录日志 */
    @Override
    public void upgradeClient(MPLoginResult loginResultInfo) {
        // No page is opened, so the user stays where the automatic login began.
        LogTools.p(LOG_TAG, "[Method:upgradeClient]");
    }
}
