/*
 * Creates MJet dialogs, choosing the kind of progress dialog from an integer style.
 */
package com.huawei.mjet.widget.dialog;

import android.content.Context;

/**
 * MJet对话框工厂
 */
public class MPDialogFactory {

	public IDialog createMJetDialog(Context context) {
		return new MPDialog(context);
	}

	/**
	 * @param style 11 水平进度条，12 环形等待
	 */
	public IProgressDialog createMJetProgressDialog(Context context, int style) {
		// Only 11 yields the horizontal bar; 12 or any other value falls through to the spinner.
		if (style == 11) {
			return new MPHorizontalProgressDialog(context);
		}
		return new MPSpinnerProgressDialog(context);
	}
}
