/*
 * Reports a profile update: 110 when the reply holds a success key, and 111 on a failed request or
 * any other reply.
 */
package com.huawei.support.huaweiconnect.mysetting.profile;

import com.huawei.support.huaweiconnect.common.http.ResponseCallback;

import org.json.JSONObject;

/**
 *  更新个人信息回调接口
 */
class SaveInfoCallback implements ResponseCallback<JSONObject> {

    final MySettingController service;

    SaveInfoCallback(MySettingController service) {
        this.service = service;
    }

    @Override
    public void onFail(int status, String data) {
        service.sendMessage(111, null);
    }

    @Override
    public void onSuccess(JSONObject result) {
        // Only the presence of the success key is checked; its value is not read.
        if (result!= null && result.has("success")) {
            // 保存成功
            service.handler.sendEmptyMessage(110);
        } else {
            service.sendMessage(111, null);
        }
    }
}
