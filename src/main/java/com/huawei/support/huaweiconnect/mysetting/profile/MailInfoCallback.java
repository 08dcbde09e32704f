/*
 * Turns the delivery-info response into a map holding the realName, phoneNum, address and postCode
 * strings. On success it sends that map as obj of the pre-obtained message, with
 * GET_MAILINFO_SUCCESS. Every failure path sends GET_MAILINFO_FAIL instead.
 */
package com.huawei.support.huaweiconnect.mysetting.profile;

import android.os.Message;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

import com.huawei.support.huaweiconnect.common.http.ResponseCallback;

class MailInfoCallback implements ResponseCallback<JSONObject> {
    private final HashMap mailMap;
    private final Message message;

    MailInfoCallback(MailController controller, HashMap mailMap, Message message) {
        this.owner = controller;
        this.mailMap = mailMap;
        this.message = message;
    }

    @Override
    public void onFail(int statusCode, String status) {
        owner.handler.sendEmptyMessage(MailController.GET_MAILINFO_FAIL);
    }

    @Override
    public void onSuccess(JSONObject response) {
        // Only the presence of the success key is checked, not its value.
        if ((response == null) || (!response.has("success"))) {
            owner.handler.sendEmptyMessage(MailController.GET_MAILINFO_FAIL);
            return;
        }
        try {
            // A missing data object or a missing field throws JSONException, which is logged and
            // reported as a failure, so a partly filled map is never sent.
            JSONObject data = response.getJSONObject("data");
            this.mailMap.put("realName", data.getString("realName"));
            this.mailMap.put("phoneNum", data.getString("phoneNum"));
            this.mailMap.put("address", data.getString("address"));
            this.mailMap.put("postCode", data.getString("postCode"));
            this.message.what = MailController.GET_MAILINFO_SUCCESS;
            this.message.obj = this.mailMap;
            owner.handler.sendMessage(message);
            return;
        } catch (JSONException e) {
            owner.logUtils.e(e.getMessage());
            owner.handler.sendEmptyMessage(MailController.GET_MAILINFO_FAIL);
        }

    }

    final MailController owner;


}
