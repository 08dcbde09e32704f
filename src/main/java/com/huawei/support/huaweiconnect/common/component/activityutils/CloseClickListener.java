/*
 * Closes the owning InputActivity by calling finish on click, without setting any result data.
 */
package com.huawei.support.huaweiconnect.common.component.activityutils;

import android.view.View;

class CloseClickListener implements View.OnClickListener {

	final InputActivity activity;
	
	CloseClickListener(InputActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
