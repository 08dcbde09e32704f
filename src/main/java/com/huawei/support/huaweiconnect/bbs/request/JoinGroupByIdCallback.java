/*
 * Reports the result of a join-by-id request to GroupJoinRequest's handler. It posts 103 with
 * data=true when the server reports success, otherwise 102 with the server's status or the HTTP
 * status code. Transport failures also show a toast for that code.
 */
package com.huawei.support.huaweiconnect.bbs.request;

import android.os.Bundle;

import com.huawei.support.huaweiconnect.common.http.ResponseCallback;
import com.huawei.support.huaweiconnect.service.ErrorCode;

import org.json.JSONException;
import org.json.JSONObject;

class JoinGroupByIdCallback implements ResponseCallback<JSONObject> {

	final GroupJoinRequest owner;

	JoinGroupByIdCallback(GroupJoinRequest owner) {
		this.owner = owner;
	}

	@Override
	public void onFail(int statusCode, String response) {

		Bundle data = new Bundle();
		data.putInt("code", statusCode);
		owner.sendMessage(102, data);
        // The toast comes after the message is posted and uses the owner's context.
        ErrorCode.toastMsg(owner.context,statusCode);

	}

	@Override
	public void onSuccess(JSONObject t) {

		Bundle data = new Bundle();
		try {
			boolean success = t.getBoolean("success");
			if (success) {
				// Only reached when success is true, so "data" is always true in a 103 bundle.
				data.putBoolean("data", success);
				owner.sendMessage(103,
						data);

			} else {
				// A missing "status" throws, so the catch sends 102 with an empty bundle.
				int statusCode = t.getInt("status");// 错误码
				data.putInt("code", statusCode);
				owner.sendMessage(102, data);
			}
		} catch (JSONException e) {
			owner.logUtil.d(" JSONException");
			owner.sendMessage(102, data);

		}

	}

}
