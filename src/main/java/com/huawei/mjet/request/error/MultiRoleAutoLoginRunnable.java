/*
 * Auto login for app type 2, posted to the UI thread by openHybridLogin, and built like
 * InternetAutoLoginRunnable. One MPLoginSetting with auto login and credential saving turned on is
 * shared by the MPDealMultiRoleAutoLogin and the MPMultiRoleLoginManager. The manager then logs in
 * with its saved name and password.
 */
package com.huawei.mjet.request.error;

import com.huawei.mjet.login.multiform.logininterface.IDealLogin;
import com.huawei.mjet.login.multiform.model.MPLoginSetting;
import com.huawei.mjet.login.multiform.multi.MPDealMultiRoleAutoLogin;
import com.huawei.mjet.login.multiform.multi.MPMultiRoleLoginManager;

class MultiRoleAutoLoginRunnable implements Runnable {

	final MPHttpErrorHandler	owner;

	MultiRoleAutoLoginRunnable(MPHttpErrorHandler owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		MPLoginSetting loginSetting = new MPLoginSetting();
		loginSetting.setAutoLogin(true);
		loginSetting.setSaveUserAndPassword(true);
		IDealLogin loginDeal = new MPDealMultiRoleAutoLogin(owner.context);
		loginDeal.setLoginSetting(loginSetting);
		MPMultiRoleLoginManager loginManager = null;
		loginManager = new MPMultiRoleLoginManager(owner.context, loginDeal);
		loginManager.setLoginSetting(loginSetting);
		loginManager.loginOnUIThread(loginManager.getSavedLoginName(),
				loginManager.getSavedUserPassword(), loginSetting);
	}
}
