/*
 * Finishes the MPFragmentActivity given at construction on any click; the clicked view is never
 * examined.
 */
package com.huawei.mjet.activity;

import android.view.View;

/**
 * MPFragmentActivity中，点击alert页面中finish按钮监听器
 */
class FinishFragmentActivityClickListener implements View.OnClickListener{

	final MPFragmentActivity activity;
	
	FinishFragmentActivityClickListener(MPFragmentActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		activity.finish();
	}

}
