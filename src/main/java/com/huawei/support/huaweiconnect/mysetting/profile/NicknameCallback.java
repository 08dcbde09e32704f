/*
 * Turns the change-nickname reply into handler messages. A failed request shows a toast and posts
 * 111. A reply whose parsed result reports success posts 112 with the new nickname as obj, and any
 * other reply posts 111.
 */
package com.huawei.support.huaweiconnect.mysetting.profile;

import android.content.Context;
import android.os.Message;

import com.huawei.support.huaweiconnect.R;
import com.huawei.support.huaweiconnect.common.dialog.CommonUtils;
import com.huawei.support.huaweiconnect.common.dialog.StringUtils2;
import com.huawei.support.huaweiconnect.common.http.ResponseCallback;
import com.huawei.support.huaweiconnect.main.GroupSpaceApplication;
import com.huawei.support.huaweiconnect.service.JsonUtils;

import org.json.JSONObject;

class NicknameCallback implements ResponseCallback<JSONObject> {

    final MySettingController service;
    private final String nickname;

    NicknameCallback(MySettingController service, String nickname) {
        this.service = service;
        this.nickname = nickname;
    }

    @Override
    public void onFail(int status, String data) {
        Context context = GroupSpaceApplication.getCtx();
        // Text supplied by the server is shown when present; otherwise the fallback string
        // resource is used.
        if(StringUtils2.isNoBlank(data)){
            CommonUtils.showMsg(context, data);
        } else {
            CommonUtils.showMsg(context, context.getResources().getString(R.string.change_nickname_fail));
        }
        service.handler.sendEmptyMessage(111);
    }

    @Override
    public void onSuccess(JSONObject result) {
        Message msg = service.handler.obtainMessage();
        if (JsonUtils.fromObj(result.toString()).suc()) {
            msg.what = 112;
            // The nickname stored at construction is passed on, not a value read from the reply.
            msg.obj = nickname;
            service.handler.sendMessage(msg);
        } else {
            service.handler.sendEmptyMessage(111);
        }
    }
}
