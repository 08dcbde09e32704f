/*
 * Gives activities that need a login a one-shot refresh hook: a caller flags a cookie timeout with
 * setCookieTimeOut, and the next onResume that finds MPLoginManager.loginState at SUCCESS calls
 * loginSucceed, which clears the flag. It also adds the open-W3 button to the inherited alert
 * page.
 */
package com.huawei.mjet.activity;

import android.view.View;

import com.huawei.mjet.login.multiform.MPLoginManager;
import com.huawei.mjet.utility.CR;

/**
 * 需要登录的界面基类，登录超时重新登录成功后回调loginSucceed
 */
public abstract class MPActivity extends MPBaseActivity {

	private boolean isCookieTimeOut = false;

	public void setCookieTimeOut(boolean isCookieTimeOut) {
		this.isCookieTimeOut = isCookieTimeOut;
	}

	/**
	 * 重新登录成功，子类可在此刷新数据
	 */
	public void loginSucceed() {
		isCookieTimeOut = false;
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (isCookieTimeOut && MPLoginManager.loginState == MPLoginManager.LoginState.SUCCESS) {
			loginSucceed();
		}
	}

	@Override
	public void showAlertPage(String message, boolean isOpenW3) {
		super.showAlertPage(message, isOpenW3);
		// The base class hides this button on every call, so it only appears when isOpenW3 is
		// true.
		if (isOpenW3) {
			View openW3 = findViewById(CR.getIdId(this, "mjet_alert_open_w3_btn"));
			openW3.setVisibility(View.VISIBLE);
			openW3.setOnClickListener(new OpenW3mClickListener(this));
		}
	}
}
