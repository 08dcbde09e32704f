/*
 * Click handler for submitting a nickname from the nickname screen. It trims the typed text, then
 * either shows an error, starts the change request through the screen's controller, or signals an
 * invalid nickname.
 */
package com.huawei.support.huaweiconnect.main;

import android.view.View;

import com.huawei.support.huaweiconnect.R;
import com.huawei.support.huaweiconnect.common.dialog.CommonUtils;
import com.huawei.support.huaweiconnect.common.dialog.StringUtils2;

class NicknameSubmitListener implements View.OnClickListener {

	final NicknameActivity nicknameActivity;

	NicknameSubmitListener(NicknameActivity nicknameActivity) {
		this.nicknameActivity = nicknameActivity;
	}

	@Override
	public void onClick(View v) {

		// Trimmed first, so "  ab  " is both validated and sent as "ab".
		String mNickname = nicknameActivity.changeNickname.getText().toString().trim();
		// Blank input shows the nickname error text and stops. Input that passes checkRegular
		// shows the progress dialog, then asks the controller to change the nickname for the
		// contact's uid. Any other input sends empty message 17 to the screen's handler, which
		// decides what follows.
		if (StringUtils2.isBlank(mNickname)) {
			CommonUtils.showMsg(nicknameActivity.context,
					nicknameActivity.getResources().getString(R.string.mysetting_person_info_nickname_error));
			return;
		} else if (nicknameActivity.controller.checkRegular(mNickname)) {
			// 激活进度框
			nicknameActivity.showProgressDialog();
			// 1.请求数据修改个人昵称
			nicknameActivity.controller.changeNickname(nicknameActivity.contactMember.getUid(), mNickname);
		} else {
			// 下面为非法昵称
			nicknameActivity.handler.sendEmptyMessage(17);
		}
	}
}
