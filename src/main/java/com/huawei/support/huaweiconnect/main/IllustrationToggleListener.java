/*
 * Click handler that flips the nickname screen's illustration between VISIBLE and INVISIBLE.
 * isShown is also false when an ancestor is hidden, and in that case a click sets it VISIBLE.
 */
package com.huawei.support.huaweiconnect.main;

import android.view.View;

class IllustrationToggleListener implements View.OnClickListener {

	final NicknameActivity nicknameActivity;

	IllustrationToggleListener(NicknameActivity nicknameActivity) {
		this.nicknameActivity = nicknameActivity;
	}

	@Override
	public void onClick(View paramView) {
		if (nicknameActivity.illustration.isShown()) {
			nicknameActivity.illustration.setVisibility(View.INVISIBLE);
			return;
		}
		nicknameActivity.illustration.setVisibility(View.VISIBLE);
	}
}
