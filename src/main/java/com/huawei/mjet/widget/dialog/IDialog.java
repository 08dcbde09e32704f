/*
 * Contract for MJet dialogs: text setters, three button slots with DialogInterface click
 * listeners, cancel behaviour, and show and dismiss.
 */
package com.huawei.mjet.widget.dialog;

import android.content.DialogInterface;
import android.widget.TextView;

/**
 * MJet对话框接口，按钮回调的which：左1、中2、右3
 */
public interface IDialog {

	void setTitleText(String title);

	void setBodyText(String body);

	/**
	 * Exposes the body view so callers can change it beyond what setBodyText does.
	 */
	TextView getBodyTextView();

	void setBottomVisibility(int visibility);

	void setLeftButton(String text, DialogInterface.OnClickListener listener);

	void setMiddleButton(String text, DialogInterface.OnClickListener listener);

	void setRightButton(String text, DialogInterface.OnClickListener listener);

	void setCancelable(boolean flag);

	void setCanceledOnTouchOutside(boolean cancel);

	void setOnCancelListener(DialogInterface.OnCancelListener listener);

	void show();

	void dismiss();
}
