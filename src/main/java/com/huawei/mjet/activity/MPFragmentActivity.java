/*
 * FragmentActivity version of the MJet base activity: it joins the MPApplication activity stack
 * between onCreate and onDestroy, creates its dialog factory on first request, and keeps a
 * cookie-timeout flag that makes the next onResume call loginSucceed once MPLoginManager reports
 * SUCCESS. Its alert page sets the open-W3 button's visibility itself instead of leaving it to a
 * subclass.
 */
package com.huawei.mjet.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.huawei.mjet.app.MPApplication;
import com.huawei.mjet.login.multiform.MPLoginManager;
import com.huawei.mjet.utility.CR;
import com.huawei.mjet.widget.dialog.IDialogContext;
import com.huawei.mjet.widget.dialog.MPDialogFactory;

/**
 * 带Fragment的MJet界面基类
 */
public abstract class MPFragmentActivity extends FragmentActivity implements IDialogContext {

	protected final String LOG_TAG = getClass().getSimpleName();

	private MPDialogFactory dialogFactory;

	/**
	 * Stays true across resumes until the login state reaches SUCCESS; loginSucceed clears it, so
	 * an override that skips super makes the hook run again on every resume.
	 */
	private boolean isCookieTimeOut = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (MPApplication.getInstance() != null) {
			MPApplication.getInstance().addActivityToStack(this);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (isCookieTimeOut && MPLoginManager.loginState == MPLoginManager.LoginState.SUCCESS) {
			loginSucceed();
		}
	}

	@Override
	protected void onDestroy() {
		if (MPApplication.getInstance() != null) {
			MPApplication.getInstance().removeActivityFromStack(this);
		}
		super.onDestroy();
	}

	@Override
	public MPDialogFactory getDialogFactory() {
		if (dialogFactory == null) {
			dialogFactory = new MPDialogFactory();
		}
		return dialogFactory;
	}

	public void setCookieTimeOut(boolean isCookieTimeOut) {
		this.isCookieTimeOut = isCookieTimeOut;
	}

	/**
	 * 重新登录成功，子类可在此刷新数据
	 */
	public void loginSucceed() {
		isCookieTimeOut = false;
	}

	/**
	 * 设置导航栏(窗口标题栏)是否显示，需在setContentView之前调用
	 */
	public void setNavigationBarVisiable(boolean visible) {
		// false requests the no-title feature; true does nothing, so it cannot restore a title bar
		// that was already removed.
		if (!visible) {
			requestWindowFeature(Window.FEATURE_NO_TITLE);
		}
	}

	/**
	 * 显示提示页面：结束当前界面，或打开W3客户端
	 */
	public void showAlertPage(String message, boolean isOpenW3) {
		setContentView(CR.getLayoutId(this, "mjet_alert_page"));
		((TextView) findViewById(CR.getIdId(this, "mjet_alert_message"))).setText(message);
		findViewById(CR.getIdId(this, "mjet_alert_finish_btn")).setOnClickListener(
				new FinishFragmentActivityClickListener(this));
		View openW3 = findViewById(CR.getIdId(this, "mjet_alert_open_w3_btn"));
		openW3.setVisibility(isOpenW3 ? View.VISIBLE : View.GONE);
		// The listener is attached even when the button is GONE; a gone view is not drawn and
		// takes no clicks.
		openW3.setOnClickListener(new OpenW3mFragmentActivityClickListener(this));
	}
}
