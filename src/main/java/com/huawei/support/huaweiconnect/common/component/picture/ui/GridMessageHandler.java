/*
 * Handler passed to the grid adapter; message code 0 shows the selection-limit hint through
 * CommonUtils.showMsg, and every other code is ignored.
 */
package com.huawei.support.huaweiconnect.common.component.picture.ui;

import android.os.Handler;
import android.os.Message;

import com.huawei.support.huaweiconnect.R;
import com.huawei.support.huaweiconnect.common.dialog.CommonUtils;

class GridMessageHandler extends Handler{		
	
	GridMessageHandler(ImageGridFragment fragment) {
		super();
		this.fragment = fragment;
	}

	final ImageGridFragment fragment;
	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 0: {
			// With maxPic equal to 1 the single-photo string is chosen; any other limit, for
			// example 9, uses the general maximum string.
			String msgHint = 1 == fragment.maxPic ? fragment.ctx.getResources().getString(R.string.groupspace_common_choose_photo_one) :
				fragment.ctx.getResources().getString(R.string.groupspace_common_choose_photo_max);
			CommonUtils.showMsg(fragment.ctx,msgHint );
			break;
		}
		default:
			break;
		}
	}
}
