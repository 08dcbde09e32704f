/*
 * Receives the server's reply to an accept-friend request posted by
 * FriendService.acceptFriendRequest and reports it to that service's handler. On failure it shows
 * a toast for the error code, then sends message 111 with the code under result and the sender's
 * id under fuid. On success it sends message 110 with result 0 and the accepted SystemMessage
 * under entity.
 */
package com.huawei.support.huaweiconnect.contact.friend;

import android.os.Bundle;

import com.huawei.support.huaweiconnect.common.http.ResponseCallback;
import com.huawei.support.huaweiconnect.message.entity.SystemMessage;
import com.huawei.support.huaweiconnect.service.ErrorCode;

import org.json.JSONObject;

class AcceptFriendCallback implements ResponseCallback<JSONObject> {


    final FriendService service;
    private final SystemMessage entity;

    AcceptFriendCallback( final FriendService serv, SystemMessage entity){
        this.service = serv;
        this.entity = entity;
    }


    @Override
    public void onFail(int errCode, String errMsg) {
        ErrorCode.toastMsg(service.context, errCode);
        Bundle data = new Bundle();
        data.putInt("result", errCode);
        data.putString("fuid", entity.getFromUserId());
        service.sendMessage(111, data);
        service.logger.e("code:" + errCode + ";msg:" + errMsg);

    }

    @Override
    public void onSuccess(JSONObject t) {

        Bundle data = new Bundle();
        data.putInt("result", 0);
        data.putSerializable("entity", this.entity);
        service.sendMessage(110, data);

    }
}
