/*
 * Receives the server's reply to the add or delete post built by FriendService.sendFriendRequest.
 * It forwards the outcome to that service's handler as message 110 on success or 111 on failure,
 * and shows a toast for failures.
 */
package com.huawei.support.huaweiconnect.contact.friend;

import android.os.Bundle;

import com.huawei.support.huaweiconnect.common.http.ResponseCallback;
import com.huawei.support.huaweiconnect.service.ErrorCode;

import org.json.JSONObject;

class FriendRequestCallback implements ResponseCallback<JSONObject> {

    final FriendService service ;
    private final int requestType;

    FriendRequestCallback(final FriendService service, int requestType){
        this.service = service;
        this.requestType = requestType;
    }

    @Override
    public void onFail(int errCode, String errMsg) {
        ErrorCode.toastMsg(service.context, errCode);
        Bundle data = new Bundle();
        data.putInt("result", errCode);
        service.sendMessage(111, data);
        service.logger.e("code:" + errCode + ";msg:" + errMsg);
    }

    @Override
    public void onSuccess(JSONObject t) {

        Bundle data = new Bundle();
        // On success result holds the whole reply JSON as a String, while onFail stores an int
        // under the same key. A handler must check the message code before choosing getString or
        // getInt.
        data.putString("result", t.toString());
        data.putInt("type", requestType);
        service.sendMessage(110, data);
    }
}
