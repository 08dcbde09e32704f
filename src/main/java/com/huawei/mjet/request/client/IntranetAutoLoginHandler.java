/*
 * Auto-login callback for intranet logins: after the base class handles success, it sets the
 * owning client's isRetry flag and saves the success time that DefaultHttpClient.isNeedRetry
 * compares against its 10-second window.
 */
package com.huawei.mjet.request.client;

import android.content.Context;

import com.huawei.mjet.login.multiform.intranet.MPDealIntranetAutoLogin;
import com.huawei.mjet.login.multiform.model.MPLoginResult;
import com.huawei.mjet.utility.Commons;

class IntranetAutoLoginHandler extends MPDealIntranetAutoLogin {

	final DefaultHttpClient httpClient;
	private final Context loginContext;

	IntranetAutoLoginHandler(DefaultHttpClient httpClient, Context context, Context context2) {
		super(context);
		this.httpClient = httpClient;
		loginContext = context2;
	}

	@Override
	public void loginSuccess(MPLoginResult loginResult) {
		super.loginSuccess(loginResult);

		httpClient.isRetry = true;
		Commons.setAutoLoginSuccessTime(loginContext, System.currentTimeMillis());
	}
	
}
