/*
 * Reports a rating submission to CoinTypeController's handler: SUMBIT_GRADE_SUCCESS when the reply
 * has a "success" key, SUMBIT_GRADE_FAIL otherwise. Transport failures reuse the Message obtained
 * when the request was made, so it can carry the response text.
 */
package com.huawei.support.huaweiconnect.bbs.request;

import android.os.Message;

import com.huawei.support.huaweiconnect.common.dialog.StringUtils2;
import com.huawei.support.huaweiconnect.common.http.ResponseCallback;

import org.json.JSONObject;

class RateSubmitCallback implements ResponseCallback<JSONObject> {

    final CoinTypeController owner;

    private final Message message;

    RateSubmitCallback(CoinTypeController owner, Message message) {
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
        // Only the presence of the key is checked, so a reply of {"success":false} is still
        // reported as a success.
        if (t != null && t.has("success")) {// 成功
            owner.handler.sendEmptyMessage(CoinTypeController.SUMBIT_GRADE_SUCCESS);
        } else { // 失败
            // A what-only message; unlike onFail, it carries no response text.
            owner.handler.sendEmptyMessage(CoinTypeController.SUMBIT_GRADE_FAIL);
        }
    }

}
