/*
 * Answers a page call by opening OperateRecordActivity, passing the activity's goods as a
 * parcelable under the key "goods". It ignores the argument and returns null.
 */
package com.huawei.support.huaweiconnect.bbs.ui;

import android.os.Bundle;

import com.huawei.support.huaweiconnect.bbs.webview.NativeJSController.CallHandler;
import com.huawei.support.huaweiconnect.common.dialog.CommonUtils;
import com.huawei.support.huaweiconnect.credit.ui.OperateRecordActivity;

/**
 * Operator record handler class
 */

class OperateRecordHandler implements CallHandler {
	final BBSTopicDetailActivity activity;
	OperateRecordHandler(BBSTopicDetailActivity activity) {
		this.activity = activity;
	}
	@Override
	public String handle(String string) {
		Bundle data = new Bundle();
        data.putParcelable("goods", activity.goods);
        CommonUtils.changeActivity(activity.mContext, OperateRecordActivity.class, data);
    	return null;
	}
}
