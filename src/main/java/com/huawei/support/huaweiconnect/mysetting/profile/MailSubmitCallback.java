/*
 * Reports the result of a delivery-info update to the controller's handler as
 * SUBMIT_MAILINFO_SUCCESS or SUBMIT_MAILINFO_FAIL.
 */
package com.huawei.support.huaweiconnect.mysetting.profile;

import org.json.JSONObject;

import com.huawei.support.huaweiconnect.common.http.ResponseCallback;

class MailSubmitCallback
        implements ResponseCallback<JSONObject> {
    MailSubmitCallback(MailController controller) {
        this.owner = controller;
    }

    @Override
    public void onFail(int statusCode, String status) {
        owner.handler.sendEmptyMessage(MailController.SUBMIT_MAILINFO_FAIL);
    }

    @Override
    public void onSuccess(JSONObject response) {
        // Any response carrying a success key counts as success, whatever its value.
        if ((response == null) || (!response.has("success"))) {
            owner.handler.sendEmptyMessage(MailController.SUBMIT_MAILINFO_FAIL);
            return;
        }
        owner.handler.sendEmptyMessage(MailController.SUBMIT_MAILINFO_SUCCESS);
    }

    final MailController owner;
}
