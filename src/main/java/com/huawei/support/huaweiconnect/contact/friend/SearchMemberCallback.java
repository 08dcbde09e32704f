/*
 * Handles the reply to a member search posted by FriendService.searchContactMember. A successful
 * reply must hold a data string with the member list and an integer isPrivilege. Both are parsed
 * and sent to the service's handler as message 110, with the list as obj and isPrivilege as arg1.
 * Network failures and replies that fail to parse both become message 111.
 */
package com.huawei.support.huaweiconnect.contact.friend;

import android.os.Bundle;
import android.os.Message;

import com.huawei.support.huaweiconnect.common.http.ResponseCallback;
import com.huawei.support.huaweiconnect.contact.entity.ContactMember;
import com.huawei.support.huaweiconnect.service.ErrorCode;
import com.huawei.support.huaweiconnect.service.JsonUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

class SearchMemberCallback implements ResponseCallback<JSONObject> {

    final FriendService service ;

    SearchMemberCallback(final FriendService dbs){
        service = dbs;
    }

    @Override
    public void onFail(int errCode, String errMsg) {
        Bundle data = new Bundle();
        // The error code goes under code here, while a parse failure below puts its text under
        // result, so a handler reading 111 must check for both keys.
        data.putInt("code", errCode);
        service.sendMessage(111, data);


        service.logger.e("code:" + errCode + ";msg:" + errMsg);
        ErrorCode.toastMsg(service.context,errCode);
    }

    @Override
    public void onSuccess(JSONObject t) {

        List<ContactMember> list = new ArrayList<ContactMember>();
        try {
            list = JsonUtils.listFormat(t.getString("data"), ContactMember.class);
            int isPrivilege = t.getInt("isPrivilege");
            Message msg = new Message();
            msg.what = 110 ;
            msg.obj = list;
            msg.arg1 = isPrivilege;
            service.handler.sendMessage(msg);
        } catch (JSONException e) {

            Bundle data = new Bundle();
            data.putString("result", e.getMessage());
            service.sendMessage(111, data);
        }
    }
}
