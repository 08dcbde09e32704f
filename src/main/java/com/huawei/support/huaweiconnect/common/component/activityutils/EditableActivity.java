/*
 * Base Activity that holds one progress-dialog reference and lazily creates the MPDialogFactory
 * required by IDialogContext. Each showProgressDialog call builds and shows a new dialog and
 * replaces the reference. cancelProgressDialog dismisses whichever dialog was shown last.
 */
package com.huawei.support.huaweiconnect.common.component.activityutils;

import android.app.Activity;

import com.huawei.mjet.request.async.MPRequestProgressDialog;
import com.huawei.mjet.widget.dialog.IDialogContext;
import com.huawei.mjet.widget.dialog.IProgressDialog;
import com.huawei.mjet.widget.dialog.MPDialogFactory;

/**
 * 提供进度对话框的基类
 * 
 */
public class EditableActivity extends Activity implements IDialogContext{

	/**
	 * Most recently shown dialog; cancelProgressDialog acts on this one only, and it is null until
	 * the first show.
	 */
	protected IProgressDialog progressDialog = null;
	private MPDialogFactory dialogFactory=null;
	
	/**
	 * 显示ProgressDialog
	 * @return ProgressDialog 
	 */
	public IProgressDialog showProgressDialog(boolean flag) {
		MPRequestProgressDialog dialog = new MPRequestProgressDialog(this);
		// A true flag uses initProgressDialog(11) and turns off dismissal by touching outside;
		// false uses 12 with the default touch behaviour.
		if (flag) {
			progressDialog = dialog.initProgressDialog(11);
			progressDialog.setCanceledOnTouchOutside(false);
		} else {
			progressDialog = dialog.initProgressDialog(12);
		}
		progressDialog.show();
		return progressDialog;
	}
	/**
	 * 显示ProgressDialog
	 * @return ProgressDialog 
	 */
	public IProgressDialog showProgressDialog() {
		return showProgressDialog(false);
	}
	
	/**
	 * cancel ProgressDialog
	 */
	public void cancelProgressDialog() {
		if(progressDialog != null) {
			progressDialog.dismiss();
		}
	}

	@Override
	public MPDialogFactory getDialogFactory() {
		// Created on first request and then reused for the life of the activity.
		if(this.dialogFactory==null)
			this.dialogFactory=new MPDialogFactory();
		return this.dialogFactory;
	}
}
