/*
 * Returns the domain last stored by DomainChooseClickListener to the caller under "data", with
 * result code -1 (Activity.RESULT_OK), and closes the activity.
 */
package com.huawei.support.huaweiconnect.bbs.ui;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;

class DomainConfirmClickListener implements OnClickListener {

	final NeedsOrProblemActivity activity;

	DomainConfirmClickListener(NeedsOrProblemActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		Intent i = new Intent();
		i.putExtra("data", activity.domainEntity);
		activity.setResult(-1, i);
		activity.finish();
	}
}
