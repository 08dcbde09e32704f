/*
 * Reads the sign-in status reply into a map and posts it as GET_SIGN_SUCCESS on the message the
 * controller obtained. It posts GET_SIGN_FAIL instead when the request fails or the reply cannot
 * be read.
 */
package com.huawei.support.huaweiconnect.mysetting.profile;

import android.os.Message;

import com.huawei.support.huaweiconnect.bbs.entity.RewardEntity;
import com.huawei.support.huaweiconnect.common.http.ResponseCallback;
import com.huawei.support.huaweiconnect.service.JsonUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

class SignInfoCallback implements ResponseCallback<JSONObject> {

    final MySettingController service;
    private final Message message;

    SignInfoCallback(MySettingController service, Message message) {
        this.service = service;
        this.message = message;
    }

    @Override
    public void onFail(int status, String data) {
        service.handler.sendEmptyMessage(service.GET_SIGN_FAIL);
    }

    @Override
    public void onSuccess(JSONObject result) {
        try {
            JSONObject dataObj = result.getJSONObject("data");

            message.what = service.GET_SIGN_SUCCESS;
            Map<String, Object> data = new HashMap<String, Object>();
            int isSignIn = dataObj.getInt("isSignIn");
            // Totals and rewards are read only when isSignIn is 1, so a reply of
            // {"data":{"isSignIn":0}} yields a map holding just isSignIn=0.
            if (isSignIn == 1) {
                data.put("totalDays", dataObj.getInt("totalDays"));
                data.put("mdays", dataObj.getInt("mdays"));
                data.put("rewards",
                        JsonUtils.listParser(dataObj.getJSONArray("rewards"), RewardEntity.class));
            }
            data.put("isSignIn", isSignIn);

            message.obj = data;
            service.handler.sendMessage(message);
        } catch (JSONException e) {
            service.logUtil.e(e.getMessage());
            service.handler.sendEmptyMessage(service.GET_SIGN_FAIL);
        }
    }

}
