/*
 * Handles intranet login outcomes for automatic login by sending the user back to the login screen
 * instead of showing the base class's notification dialogs. Name or password errors, other errors
 * and expired passwords each open the login activity with the current login option. loginSuccess
 * sends crash logs and marks the hosting activity as logged in, and upgradeClient only logs.
 */
package com.huawei.mjet.login.multiform.intranet;

import android.content.Context;

import com.huawei.mjet.activity.MPActivity;
import com.huawei.mjet.activity.MPFragmentActivity;
import com.huawei.mjet.login.multiform.model.MPLoginErrorInfo;
import com.huawei.mjet.login.multiform.model.MPLoginResult;
import com.huawei.mjet.utility.LogTools;
import com.huawei.mjet.utility.MPUtils;

/**
 * 
 * 内网自动登录结果处理类
 */
public class MPDealIntranetAutoLogin extends MPDealIntranetLogin {

	public MPDealIntranetAutoLogin(Context context) {
		super(context);
	}

	@Override
    public void dealNameOrPasswordError(MPLoginErrorInfo errorInfo) {
		LogTools.p(LOG_TAG, "[Method:dealNameOrPasswordError]");
		// Reopens the login activity, so the user must enter credentials by hand after a failed
		// automatic attempt.
		MPUtils.openLoginActivity(getContext(), MPUtils.getLoginOption());
    }

	@Override
    public void dealOtherError(MPLoginResult loginResult) {
		LogTools.p(LOG_TAG, "[Method:dealOtherError]");
		MPUtils.openLoginActivity(getContext(), MPUtils.getLoginOption());
    }

    @Override
    public void loginSuccess(MPLoginResult loginResult) {
    	LogTools.p(LOG_TAG, "[Method:loginSuccess]");
    	sendCrashLog();
    	// Unlike the base version, this does not set MPLoginManager.loginState; it flags the
    	// cookie timeout and calls loginSucceed on whichever of the two activity types hosts the
    	// context.
    	if (getContext() instanceof MPActivity){
    		((MPActivity) getContext()).setCookieTimeOut(true);
    		((MPActivity) getContext()).loginSucceed();  //设置登录成功
    	}
    	if (getContext() instanceof MPFragmentActivity){
    		((MPFragmentActivity) getContext()).setCookieTimeOut(true);
    		((MPFragmentActivity) getContext()).loginSucceed();  //设置登录成功
    	}
    }

	@Override
    public void passwordExpired(MPLoginResult loginResult) {
		LogTools.p(LOG_TAG, "[Method:passwordExpired]");
		MPUtils.openLoginActivity(getContext(), MPUtils.getLoginOption());
    }

    @Override
    public void upgradeClient(MPLoginResult loginResult) {
    	LogTools.p(LOG_TAG, "[Method:upgradeClient]");

    }

}
