/*
 * Turns the reply to an auction submission into messages for the CreditOrderRequest handler. A
 * reply with a success key posts SUBMIT_SUCCESS, while a reply without it only shows an
 * auction-failed toast and posts nothing. A transport failure posts SUBMIT_FAIL with the error
 * text.
 */
package com.huawei.support.huaweiconnect.credit.request;

import android.os.Message;

import com.huawei.support.huaweiconnect.R;
import com.huawei.support.huaweiconnect.common.dialog.CommonUtils;
import com.huawei.support.huaweiconnect.common.dialog.StringUtils2;
import com.huawei.support.huaweiconnect.common.http.ResponseCallback;

import org.json.JSONObject;

class AuctionCallback implements ResponseCallback<JSONObject> {

	private final Message message;
	final CreditOrderRequest submitter;

	AuctionCallback(final CreditOrderRequest involveMall, final Message message) {
		this.submitter = involveMall;
		this.message = message;
	}

	@Override
	public void onSuccess(JSONObject object) {
		if (object != null && object.has("success")) {
			submitter.handler.sendEmptyMessage(CreditOrderRequest.SUBMIT_SUCCESS);
		} else {
			CommonUtils.showMsg(submitter.context, submitter.context.getResources().getString(
					R.string.commodities_auction_fail));
		}

	}

	@Override
	public void onFail(int status, String errorMsg) {

		// The error text is attached only when it is not blank; otherwise obj keeps its value from
		// obtainMessage, so the handler must accept a missing text.
		if (StringUtils2.isNoBlank(errorMsg)) {
			message.obj = errorMsg;
		}
		message.what = CreditOrderRequest.SUBMIT_FAIL;
		submitter.handler.sendMessage(message);
	}
}
