/*
 * Reports a post-report submission to CoinTypeController's handler using the rating codes. A
 * transport failure gives SUMBIT_GRADE_FAIL with optional response text, and any reply that
 * arrives gives SUMBIT_GRADE_SUCCESS.
 */
package com.huawei.support.huaweiconnect.bbs.request;

import android.os.Message;

import com.huawei.support.huaweiconnect.common.dialog.StringUtils2;
import com.huawei.support.huaweiconnect.common.http.ResponseCallback;

import org.json.JSONObject;

class ReportCallback implements ResponseCallback<JSONObject> {

    final CoinTypeController owner;

    private final Message message;

    ReportCallback(CoinTypeController owner, Message message) {
        this.owner = owner;
        this.message = message;
    }

    @Override
    public void onFail(int statusCode, String response) {
        // obj is set only for non-blank text.
        if (StringUtils2.isNoBlank(response)) {
            message.obj = response;
        }
        message.what = CoinTypeController.SUMBIT_GRADE_FAIL;
        owner.handler.sendMessage(message);
    }

    @Override
    public void onSuccess(JSONObject t) {
        // The reply body is not inspected at all, unlike RateSubmitCallback, which checks for
        // "success".
        owner.handler.sendEmptyMessage(CoinTypeController.SUMBIT_GRADE_SUCCESS);
    }

}
