/*
 * Toggles the mailing-address form. The first click unlocks the name, phone, address and post code
 * fields and turns the title button into save. A later click validates the trimmed fields and
 * submits them through the activity's mailController, then shows the progress dialog.
 */
package com.huawei.support.huaweiconnect.mysetting.ui;

import android.view.View;

import com.huawei.support.huaweiconnect.R;
import com.huawei.support.huaweiconnect.common.dialog.CommonUtils;
import com.huawei.support.huaweiconnect.common.dialog.StringUtils2;

class MailInfoEditListener implements View.OnClickListener {
	final MailInfoActivity mailInfoActivity;

	MailInfoEditListener(MailInfoActivity mailInfoActivity) {
		this.mailInfoActivity = mailInfoActivity;
	}

	@Override
	public void onClick(View v) {
		if (!mailInfoActivity.isEdit) {
			mailInfoActivity.isEdit = true;
			mailInfoActivity.name.setEnabled(true);
			mailInfoActivity.phone.setEnabled(true);
			mailInfoActivity.adress.setEnabled(true);
			mailInfoActivity.postCode.setEnabled(true);
			mailInfoActivity.titleBar.setRightTextBut(0, R.string.person_info_button_save, 0);
		} else {

			// Values are trimmed first, so a field holding only spaces counts as blank.
			String username = mailInfoActivity.name.getText().toString().trim();
			String phoneNo = mailInfoActivity.phone.getText().toString().trim();
			String address = mailInfoActivity.adress.getText().toString().trim();
			String postCode = mailInfoActivity.postCode.getText().toString().trim();

			// Checks run in this order and only the first failure is shown; the post code is never
			// checked.
			if (StringUtils2.isBlank(username)) {
				CommonUtils.showMsg(mailInfoActivity.context, mailInfoActivity.getResources().getString(R.string.mysetting_mail_info_name_error));
			} else if (StringUtils2.isBlank(phoneNo)) {
				CommonUtils.showMsg(mailInfoActivity.context, mailInfoActivity.getResources().getString(R.string.mysetting_mail_info_phone_error));
			} else if (StringUtils2.isBlank(address)) {
				CommonUtils.showMsg(mailInfoActivity.context, mailInfoActivity.getResources().getString(R.string.mysetting_mail_info_address_error));
			} else if (!(phoneNo.startsWith("1") && phoneNo.length() >= 11)) {
				CommonUtils.showMsg(mailInfoActivity.context, mailInfoActivity.getResources().getString(R.string.login_register_phone_rule_error));
			} else {
				mailInfoActivity.mailController.submitMailInfo(username, phoneNo,address,postCode);
				mailInfoActivity.showProgressDialog();
			}

		}
	}
}
