/*
 * Parses the trade-history reply for OperateRecordController. On success, the data array becomes a
 * list of OperateRecord, sent as GET_OPERATERECORD_SUCCESS in the message obtained at request
 * time. A parse error is logged and reported as GET_OPERATERECORD_FAIL.
 */
package com.huawei.support.huaweiconnect.credit.request;

import android.os.Message;

import com.huawei.support.huaweiconnect.R;
import com.huawei.support.huaweiconnect.common.dialog.CommonUtils;
import com.huawei.support.huaweiconnect.common.http.ResponseCallback;
import com.huawei.support.huaweiconnect.credit.entity.OperateRecord;
import com.huawei.support.huaweiconnect.service.JsonUtils;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

class OperateRecordCallback implements ResponseCallback<JSONObject> {

	private final Message message;
	final OperateRecordController requester;

	OperateRecordCallback(final OperateRecordController starController,
			final Message message) {
		this.requester = starController;
		this.message = message;
	}

	@Override
	public void onSuccess(JSONObject object) {
		// A reply without a success key shows a loading-error toast and posts nothing, so the
		// handler gets no message in that case.
		if (null != object && object.has("success")) {
			try {
				// A missing or non-array data field makes getJSONArray throw JSONException, which
				// is reported as failure below.
				List<OperateRecord> recordList = JsonUtils.listParser(object
						.getJSONArray("data"), OperateRecord.class);
				message.what = OperateRecordController.GET_OPERATERECORD_SUCCESS;
				message.obj = recordList;
				requester.handler.sendMessage(message);
			} catch (JSONException e) {
				requester.logUtils.e(e.getMessage());
				requester.handler.sendEmptyMessage(OperateRecordController.GET_OPERATERECORD_FAIL);
			}
		} else {
			CommonUtils
					.showMsg(
							requester.context,
							requester.context
									.getResources()
									.getString(
											R.string.groupspace_error_loading_error));
		}

	}

	@Override
	public void onFail(int status, String errorMsg) {

		// Status and error text are dropped; the handler learns only that the request failed.
		requester.handler
				.sendEmptyMessage(OperateRecordController.GET_OPERATERECORD_FAIL);
	}
}
