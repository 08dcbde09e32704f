/*
 * Turns the standard MPDialog into a date picker. The body text is swapped for a DateWheel, and
 * the cancel and OK buttons are wired to listener objects that each receive this dialog.
 */
package com.huawei.mjet.widget.dialog;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.huawei.mjet.utility.CR;
import com.huawei.mjet.widget.wheelview.DateWheel;

/**
 * 日期滚轮对话框
 */
public class MPDateWheelDialog extends MPDialog {

	public interface OnDateSetListener {
		void onDateSet(DateWheel view, int year, int monthOfYear, int dayOfMonth);
	}

	final OnDateSetListener mCallBack;

	final DateWheel mDateWheel;

	/**
	 * monthOfYear is zero-based, as DateWheel.init expects; the wheel itself displays it plus one.
	 */
	public MPDateWheelDialog(Context context, OnDateSetListener callBack, int year, int monthOfYear, int dayOfMonth) {
		super(context);
		mCallBack = callBack;
		mDateWheel = new DateWheel(context);
		mDateWheel.init(year, monthOfYear, dayOfMonth, new DateWheelChangedListener(this));
		// The body text view is hidden and the wheel is added to that view's parent, which must be
		// a ViewGroup for the cast to succeed.
		getBodyTextView().setVisibility(View.GONE);
		((ViewGroup) getBodyTextView().getParent()).addView(mDateWheel);
		setLeftButton(context.getString(CR.getStringsId(context, "mjet_alert_dialog_cancel")),
				new DateSetCancelListener(this));
		setRightButton(context.getString(CR.getStringsId(context, "mjet_alert_dialog_ok")),
				new DateSetConfirmListener(this));
	}
}
