/*
 * Opens ImageChooseActivity limited to one picture; box.ctx must be an Activity, and the result
 * comes back to it with request code 1.
 */
package com.huawei.support.huaweiconnect.common.component.sendbox;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.huawei.support.huaweiconnect.common.component.picture.ui.ImageChooseActivity;

/**
 * 从图库选择图片事件处理
 */
class PhotoPickClickListener implements View.OnClickListener {

	final SendMsgBox box;

	PhotoPickClickListener(SendMsgBox box) {
		this.box = box;
	}

	@Override
	public void onClick(View v) {
		//从图库中选择一张图片
		Intent intent = new Intent(box.ctx, ImageChooseActivity.class);
		intent.putExtra("COMPONENT_CHOOSE_MAX_PIC", 1);
		((Activity) box.ctx).startActivityForResult(intent, 1);
	}
}
