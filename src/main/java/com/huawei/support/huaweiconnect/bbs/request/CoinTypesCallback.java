/*
 * Handles the coin-type list reply for CoinTypeController. On success it parses the "data" array
 * into CreditLevel objects and posts them with GET_COIN_TYPES_SUCCESS; otherwise it posts
 * GET_COIN_TYPES_FAIL. Transport failures and parsed lists reuse the Message obtained when the
 * request was made. Parse failures and replies without "success" send a fresh empty message
 * instead.
 */
package com.huawei.support.huaweiconnect.bbs.request;

import android.os.Message;

import com.huawei.support.huaweiconnect.bbs.entity.CreditLevel;
import com.huawei.support.huaweiconnect.common.dialog.StringUtils2;
import com.huawei.support.huaweiconnect.common.http.ResponseCallback;
import com.huawei.support.huaweiconnect.service.JsonUtils;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class CoinTypesCallback implements ResponseCallback<JSONObject> {

    final CoinTypeController owner;

    /**
     * Obtained from the owner's handler when the request was issued; it is sent only on the
     * transport-failure path and the parsed-list path.
     */
    private final Message message;

    CoinTypesCallback(CoinTypeController owner, Message message) {
        this.owner = owner;
        this.message = message;
    }

    @Override
    public void onFail(int statusCode, String response) {
        // obj is set only for non-blank text; otherwise it keeps whatever obtainMessage left in
        // it.
        if (StringUtils2.isNoBlank(response)) {
            message.obj = response;
        }
        message.what = CoinTypeController.GET_COIN_TYPES_FAIL;
        owner.handler.sendMessage(message);
    }

    @Override
    public void onSuccess(JSONObject t) {
        // Only the presence of "success" is checked, not its value, so {"success":false,"data":[]}
        // still takes this path and posts an empty list.
        if (t != null && t.has("success")) {// 成功
            try {
                // A missing or non-array "data" throws JSONException and ends in a what-only
                // failure message.
                JSONArray list = t.getJSONArray("data");
                List<CreditLevel> types = JsonUtils.listParser(list, CreditLevel.class);
                message.what = CoinTypeController.GET_COIN_TYPES_SUCCESS;
                message.obj = types;
                owner.handler.sendMessage(message);
            } catch (JSONException e) {
                // 数据解析异常
                owner.handler.sendEmptyMessage(CoinTypeController.GET_COIN_TYPES_FAIL);

            }
        } else { // 失败
            // This message carries no obj, so the handler gets no response text for it.
            owner.handler.sendEmptyMessage(CoinTypeController.GET_COIN_TYPES_FAIL);
        }
    }

}
