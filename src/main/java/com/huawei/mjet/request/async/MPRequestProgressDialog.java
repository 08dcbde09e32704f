/*
 * Builds progress dialogs through the context's dialog factory and sets their progress value.
 */
package com.huawei.mjet.request.async;

import android.content.Context;

import com.huawei.mjet.widget.dialog.IDialogContext;
import com.huawei.mjet.widget.dialog.IProgressDialog;

public class MPRequestProgressDialog implements IRequestProgressDilaog {
	
	private Context context = null;

	public MPRequestProgressDialog(Context context) {
		this.context = context;
	}

	/**
	 * The context must implement IDialogContext, or this cast throws ClassCastException.
	 */
	@Override
	public IProgressDialog initProgressDialog(int progressStyle) {
		// 初始化进度条
		return ((IDialogContext)context).getDialogFactory().createMJetProgressDialog(context, progressStyle);
	}

	@Override
	public void publishProgress(IProgressDialog progressDialog, int progressStyle, int progressValues) {
		// A null dialog is ignored, and the style argument is not used.
		if (progressDialog != null) {
			progressDialog.setProgress(progressValues);
		}
	}
}
