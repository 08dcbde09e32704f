/*
 * Backdrop-tap handler that dismisses the shared exit dialog and leaves the static reference in
 * place for reuse.
 */
package com.huawei.support.huaweiconnect.mysetting.ui;

import android.view.View;

class DismissClickListener implements View.OnClickListener {

    final MySettingFragment fragment;

	DismissClickListener(MySettingFragment fragment) {
		this.fragment = fragment;
	}


	@Override
	public void onClick(View v) {
		MySettingFragment.photoWindow.dismiss();
	}
}
