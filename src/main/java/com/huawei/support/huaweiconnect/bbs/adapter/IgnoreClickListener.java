/*
 * Handles a tap on an application row's ignore button by showing a confirmation dialog. The
 * submission with code "0" runs only if the user confirms, through the adapter's
 * ExamineConfirmListener.
 */
package com.huawei.support.huaweiconnect.bbs.adapter;

import android.view.View;

import com.huawei.support.huaweiconnect.R;
import com.huawei.support.huaweiconnect.bbs.entity.NewExamine;
import com.huawei.support.huaweiconnect.common.dialog.DialogHelper;

class IgnoreClickListener implements View.OnClickListener {
	
	final ExamineAdapter adapter;
	
	private final NewExamine entity;

	IgnoreClickListener(ExamineAdapter adapter, NewExamine entity) {
		super();
		this.adapter = adapter;
		this.entity = entity;
	}
	@Override
	public void onClick(View arg0) {
		DialogHelper.showTitleDialog(
				adapter.context,
				R.string.ignore_examine_alert,
				adapter.new ExamineConfirmListener(entity));
	}
}
