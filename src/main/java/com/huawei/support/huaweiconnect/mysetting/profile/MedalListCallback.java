/*
 * Parses the medal response and sends 110 with the haveList/withoutList map as obj, or 111 when
 * the request itself fails.
 */
package com.huawei.support.huaweiconnect.mysetting.profile;

import android.os.Message;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import com.huawei.support.huaweiconnect.common.http.ResponseCallback;
import com.huawei.support.huaweiconnect.mysetting.entity.Medal;
import com.huawei.support.huaweiconnect.service.JsonUtils;

class MedalListCallback
        implements ResponseCallback<JSONObject> {
    MedalListCallback(MedalController controller) {
        this.owner = controller;
    }

    @Override
    public void onFail(int statusCode, String status) {
        owner.handler.sendEmptyMessage(111);
    }

    @Override
    public void onSuccess(JSONObject response) {
        // A null response, or one without success, is only logged; no message reaches the handler,
        // so it gets neither 110 nor 111.
        if ((response == null) || (!response.has("success"))) {
            owner.logUtil.e("获取勋章列表失败");
            return;
        }
        try {
            List medals = JsonUtils.listParser(response.getJSONArray("data"), Medal.class);
            Message message = owner.handler.obtainMessage();
            message.what = 110;
            message.obj = owner.getMedalList(medals);
            owner.handler.sendMessage(message);
            return;
        } catch (JSONException e) {
            // A parse error is likewise only logged, and no message is sent.
            owner.logUtil.e(e.getMessage());
        }

    }

    final MedalController owner;
}
