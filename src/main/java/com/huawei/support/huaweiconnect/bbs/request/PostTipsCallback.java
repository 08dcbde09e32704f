/*
 * Reports a tips post result through BbsHelper: a failure is logged, shown as a toast and
 * signalled with 100201 on its handler, and success goes through sendHandleTipsMessage with
 * 100200.
 */
package com.huawei.support.huaweiconnect.bbs.request;

import com.huawei.support.huaweiconnect.common.http.ResponseCallback;
import com.huawei.support.huaweiconnect.service.ErrorCode;

import org.json.JSONObject;

class PostTipsCallback implements ResponseCallback<JSONObject> {

	final BbsHelper owner;

	PostTipsCallback(BbsHelper ownerIn) {
		owner = ownerIn;
	}

	@Override
	public void onFail(int statusCode, String response) {
		BbsHelper.logger.e("code:" + statusCode + ";msg:" + response);
		ErrorCode.toastMsg(owner.context, statusCode);
		// An empty message carrying only 100201, with no text attached.
		owner.handler.sendEmptyMessage(100201);
	}

	@Override
	public void onSuccess(JSONObject t) {
		owner.sendHandleTipsMessage(100200, null);
	}

}
