/*
 * Auto login for app type 1, posted to the UI thread by openUniportalLogin. It builds one
 * MPLoginSetting with auto login and credential saving turned on. That setting goes to both the
 * MPDealInternetAutoLogin and the MPInternetLoginManager, and the manager then logs in with the
 * name and password it has saved.
 */
package com.huawei.mjet.request.error;

import com.huawei.mjet.login.multiform.internet.MPDealInternetAutoLogin;
import com.huawei.mjet.login.multiform.internet.MPInternetLoginManager;
import com.huawei.mjet.login.multiform.logininterface.IDealLogin;
import com.huawei.mjet.login.multiform.model.MPLoginSetting;

class InternetAutoLoginRunnable implements Runnable {

	final MPHttpErrorHandler	owner;

	InternetAutoLoginRunnable(MPHttpErrorHandler owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		MPLoginSetting loginSetting = new MPLoginSetting();
		loginSetting.setAutoLogin(true);
		loginSetting.setSaveUserAndPassword(true);
		IDealLogin loginDeal = new MPDealInternetAutoLogin(owner.context);
		loginDeal.setLoginSetting(loginSetting);
		MPInternetLoginManager loginManager = null;
		loginManager = new MPInternetLoginManager(owner.context, loginDeal);
		loginManager.setLoginSetting(loginSetting);
		loginManager.loginOnUIThread(loginManager.getSavedLoginName(),
				loginManager.getSavedUserPassword(), loginSetting);
	}
}
