/*
 * Converts the profile reply into a ContactMember and posts it as a parcelable under "data" with
 * code 1011. It posts 102 with success false when the request fails or the reply cannot be read.
 */
package com.huawei.support.huaweiconnect.mysetting.profile;

import android.os.Bundle;

import com.huawei.support.huaweiconnect.common.http.ResponseCallback;
import com.huawei.support.huaweiconnect.contact.entity.ContactMember;
import com.huawei.support.huaweiconnect.service.JsonUtils;

import org.json.JSONException;
import org.json.JSONObject;

class UserInfoCallback implements ResponseCallback<JSONObject> {
    
    final MySettingController	service;

    UserInfoCallback(MySettingController service) {
        this.service = service;
    }

    @Override
    public void onFail(int status, String data) {
        Bundle b = new Bundle();
        b.putBoolean("success", false);
        // The HTTP status is passed on only for request failures; the parse-failure path sends no
        // code.
        b.putInt("code", status);
        service.sendMessage(102, b);
    }

    @Override
    public void onSuccess(JSONObject result) {
        Bundle b = new Bundle();
        try {
            JSONObject dataObj = result.getJSONObject("data");
            ContactMember contactmember = JsonUtils.ObjectParser(dataObj, ContactMember.class);
            // These three keys are copied by hand after the general parse, each only when present;
            // isFriend is stored through setAccepted.
            if (dataObj.has("Title_name")) contactmember.setTitle_name(dataObj.getString("Title_name"));
            if (dataObj.has("isFriend")) {
                contactmember.setAccepted(dataObj.getInt("isFriend"));
            }
            if (dataObj.has("nickname_modify")) {
                contactmember.setNickname_modify(dataObj.getInt("nickname_modify"));
            }
            b.putParcelable("data", contactmember);
            b.putBoolean("success", true);
            service.sendMessage(1011, b);
        } catch (JSONException e) {
            b.putBoolean("success", false);
            service.sendMessage(102, b);
            service.logUtil.d("public ContactMember getUserInfo: JSONException");
        }       
    }
}
