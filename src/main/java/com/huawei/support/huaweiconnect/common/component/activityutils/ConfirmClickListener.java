/*
 * Handles the title bar's right button for InputActivity. For type 1, the first click only turns
 * the read-only view into an editor. Every later click, and every click for other types, sends the
 * text through MySettingController, which is built on the activity's myhandler. Type 3 text must
 * first pass checkRegular.
 */
package com.huawei.support.huaweiconnect.common.component.activityutils;

import android.view.View;

import com.huawei.support.huaweiconnect.R;
import com.huawei.support.huaweiconnect.common.dialog.CommonUtils;
import com.huawei.support.huaweiconnect.mysetting.profile.MySettingController;

class ConfirmClickListener implements View.OnClickListener {
	final InputActivity activity;
	ConfirmClickListener(InputActivity activity){
		this.activity = activity;
	}
	@Override
	public void onClick(View v) {
		// The field is refilled with extra, not with the rendered content, and the button becomes
		// commit; nothing is sent on this click.
		if (activity.type == 1 && !activity.edit) {
			activity.input.setEnabled(true);
            activity.edit = true;
            activity.input.setText(activity.extra);
            activity.titleBar.setRightTextBut(0, R.string.groupspace_common_commit, 0);
		} else {
			final MySettingController controller = new MySettingController(activity.myhandler);
            String string = activity.input.getText().toString();
            
            if(3 == activity.type && !controller.checkRegular(string)){
            	CommonUtils.showMsg(activity,
						activity.getString(R.string.share_prompt));
            	return;
            }

			// InputHandler dismisses this dialog on every message it receives.
			activity.showProgressDialog();
			if(3 == activity.type)
			{
				controller.changeNickname(activity.userId, string);
			}
			else 
			{
				controller.saveUserInfo(activity.type, string);
			}
			
		}

	}
}
