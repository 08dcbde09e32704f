/*
 * On any click, finishes whichever activity hosts the held MPFragment, looked up through
 * getActivity at click time.
 */
package com.huawei.mjet.activity;

import android.view.View;

/**
 * MPFragment中，点击alert页面中finish按钮监听器
 */
class FinishFragmentHostClickListener implements View.OnClickListener{

	final MPFragment fragment;
	
	FinishFragmentHostClickListener(MPFragment fragment){
		this.fragment = fragment;
	}
	@Override
	public void onClick(View v) {
		fragment.getActivity().finish();
	}

}
