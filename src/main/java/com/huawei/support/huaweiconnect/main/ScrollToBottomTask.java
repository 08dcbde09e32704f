/*
 * Runnable that scrolls the nickname screen's scroll view fully down when it runs.
 */
package com.huawei.support.huaweiconnect.main;

import android.view.View;

class ScrollToBottomTask implements Runnable {

	final NicknameActivity nicknameActivity;

	ScrollToBottomTask(NicknameActivity nicknameActivity) {
		this.nicknameActivity = nicknameActivity;
	}

	@Override
	public void run() {
		nicknameActivity.scroll.fullScroll(View.FOCUS_DOWN);
	}
}
