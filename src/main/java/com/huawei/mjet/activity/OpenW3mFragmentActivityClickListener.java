/*
 * Same as the MPActivity variant, but for MPFragmentActivity: any click hands the held activity to
 * MPUtils.openW3m, ignoring the clicked view.
 */
package com.huawei.mjet.activity;

import android.view.View;

import com.huawei.mjet.utility.MPUtils;

/**
 * MPFragmentActivity中，点击alert页面上打开w3的方法的监听器
 */
 class OpenW3mFragmentActivityClickListener implements View.OnClickListener {

	final MPFragmentActivity activity;

	OpenW3mFragmentActivityClickListener(MPFragmentActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		MPUtils.openW3m(this.activity);
	}

}
