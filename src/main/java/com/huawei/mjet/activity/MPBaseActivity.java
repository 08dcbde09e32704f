/*
 * Base activity that joins the MPApplication activity stack after creation and leaves it before
 * destruction, hands out a dialog factory and an HTTP error handler that are created on first
 * request and reused afterwards, and can replace its layout with an alert page whose finish button
 * closes it.
 */
package com.huawei.mjet.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.huawei.mjet.app.MPApplication;
import com.huawei.mjet.request.error.IHttpErrorHandler;
import com.huawei.mjet.request.error.MPHttpErrorHandler;
import com.huawei.mjet.utility.CR;
import com.huawei.mjet.widget.dialog.IDialogContext;
import com.huawei.mjet.widget.dialog.MPDialogFactory;

/**
 * MJet界面基类
 */
public abstract class MPBaseActivity extends Activity implements IDialogContext {

	protected final String LOG_TAG = getClass().getSimpleName();

	private MPDialogFactory dialogFactory;

	private IHttpErrorHandler httpErrorHandler;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// When the application instance is null the activity is not added, and the matching check
		// in onDestroy then skips the removal.
		if (MPApplication.getInstance() != null) {
			MPApplication.getInstance().addActivityToStack(this);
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

	public IHttpErrorHandler getHttpErrorHandler() {
		if (httpErrorHandler == null) {
			httpErrorHandler = new MPHttpErrorHandler(this);
		}
		return httpErrorHandler;
	}

	/**
	 * 设置导航栏(窗口标题栏)是否显示，需在setContentView之前调用
	 */
	public void setNavigationBarVisiability(int visibility) {
		// Only View.VISIBLE keeps the title bar; any other value, such as View.GONE or
		// View.INVISIBLE, requests the no-title feature, and a later VISIBLE call cannot bring it
		// back.
		if (visibility != View.VISIBLE) {
			requestWindowFeature(Window.FEATURE_NO_TITLE);
		}
	}

	/**
	 * 显示提示页面，点击按钮结束当前界面
	 */
	public void showAlertPage(String message, boolean isOpenW3) {
		// Replaces the whole content view, so views of the earlier layout are no longer found by
		// findViewById.
		setContentView(CR.getLayoutId(this, "mjet_alert_page"));
		((TextView) findViewById(CR.getIdId(this, "mjet_alert_message"))).setText(message);
		findViewById(CR.getIdId(this, "mjet_alert_finish_btn")).setOnClickListener(
				new FinishBaseActivityClickListener(this));
		// Always hidden here, so isOpenW3 has no effect in this class; MPActivity shows the button
		// again when it is true.
		findViewById(CR.getIdId(this, "mjet_alert_open_w3_btn")).setVisibility(View.GONE);
	}
}
