/*
 * Any click passes the held MPActivity to MPUtils.openW3m; the clicked view itself plays no part.
 */
package com.huawei.mjet.activity;

import android.view.View;

import com.huawei.mjet.utility.MPUtils;

/**
 *MPActivity中，点击alert页面上打开w3的方法的监听器
 */
 class OpenW3mClickListener implements View.OnClickListener {

	final MPActivity activity;

	OpenW3mClickListener(MPActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		MPUtils.openW3m(this.activity);
	}

}
