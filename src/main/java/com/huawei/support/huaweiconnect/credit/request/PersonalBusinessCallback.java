/*
 * Parses the user's trade-history reply for PersonalBusinessController into a list of CreditGoods
 * and posts it as GET_PERSONALBUSINESS_SUCCESS. A parse error, a reply without a success key and a
 * transport failure all post GET_PERSONALBUSINESS_FAIL.
 */
package com.huawei.support.huaweiconnect.credit.request;

import android.os.Message;

import com.huawei.support.huaweiconnect.common.http.ResponseCallback;
import com.huawei.support.huaweiconnect.credit.entity.CreditGoods;
import com.huawei.support.huaweiconnect.service.JsonUtils;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

class PersonalBusinessCallback implements ResponseCallback<JSONObject> {

	final PersonalBusinessController requester;

	PersonalBusinessCallback(final PersonalBusinessController starController) {
		this.requester = starController;
	}

	@SuppressWarnings("unchecked")
	@Override
	public void onSuccess(JSONObject object) {
		if (null != object && object.has("success")) {
			try {
				List<CreditGoods> goodsList = JsonUtils.listParser(object.getJSONArray("data"),
						CreditGoods.class);
				// The message is obtained when the reply arrives, since the controller passes none
				// in.
				Message message = requester.handler.obtainMessage();
				message.what = PersonalBusinessController.GET_PERSONALBUSINESS_SUCCESS;
				message.obj = goodsList;
				requester.handler.sendMessage(message);
			} catch (JSONException e) {
				requester.logUtils.e(e.getMessage());
				requester.handler.sendEmptyMessage(PersonalBusinessController.GET_PERSONALBUSINESS_FAIL);
			}
		} else {
			// Unlike the other callbacks, a missing success key reports failure to the handler
			// instead of showing a toast.
			requester.handler.sendEmptyMessage(PersonalBusinessController.GET_PERSONALBUSINESS_FAIL);
		}

	}
	@Override
	public void onFail(int status, String errorMsg) {

		requester.handler.sendEmptyMessage(PersonalBusinessController.GET_PERSONALBUSINESS_FAIL);
	}
}
