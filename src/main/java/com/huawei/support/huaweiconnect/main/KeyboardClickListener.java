/*
 * Click handler that forwards every click to the nickname screen's getKeyboard, whichever view was
 * clicked.
 */
package com.huawei.support.huaweiconnect.main;

import android.view.View;

class KeyboardClickListener implements View.OnClickListener {

	final NicknameActivity nicknameActivity;

	KeyboardClickListener(NicknameActivity nicknameActivity) {
		this.nicknameActivity = nicknameActivity;
	}

	public void onClick(View paramView) {
		nicknameActivity.getKeyboard();
	}
}
