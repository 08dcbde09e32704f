/*
 * Common contract for the horizontal bar and spinner progress dialogs, so callers that get one
 * from MPDialogFactory can show, update, label and close either kind the same way.
 */
package com.huawei.mjet.widget.dialog;

import android.content.DialogInterface;

/**
 * MJet进度条对话框接口
 */
public interface IProgressDialog {

	void show();

	void dismiss();

	void cancel();

	void setProgress(int progress);

	void setTitleText(CharSequence title);

	void setMiddleButton(CharSequence text, DialogInterface.OnClickListener listener);

	void setCancelable(boolean flag);

	void setCanceledOnTouchOutside(boolean cancel);

	void setOnCancelListener(DialogInterface.OnCancelListener listener);

	void setOnDismissListener(DialogInterface.OnDismissListener listener);
}
