/*
 * Click handler for the nickname screen whose onClick is empty, so a view given it reacts to taps
 * with no action.
 */
package com.huawei.support.huaweiconnect.main;

import android.view.View;

class EmptyClickListener implements View.OnClickListener{

	final NicknameActivity nicknameActivity;

	EmptyClickListener(NicknameActivity nicknameActivity) {
		this.nicknameActivity = nicknameActivity;
	}

	@Override
	public void onClick(View view) {

	}
}
