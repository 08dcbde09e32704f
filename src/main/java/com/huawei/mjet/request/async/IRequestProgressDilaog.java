/*
 * Lists the progress styles and the two calls MPAsyncTask uses to build a progress dialog and push
 * values into it.
 */
package com.huawei.mjet.request.async;

import com.huawei.mjet.widget.dialog.IProgressDialog;

public interface IRequestProgressDilaog {
	public static final int PROGRESSDIALOG_STYLE_NONE = -10;
	public static final int PROGRESSDIALOG_STYLE_HORIZONAL = 11;
	public static final int PROGRESSDIALOG_STYLE_SPINNER = 12;

	IProgressDialog initProgressDialog(int progressStyle);

	void publishProgress(IProgressDialog progressDialog, int progressStyle, int progressValues);

}
