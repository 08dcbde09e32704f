/*
 * Reports the result of a join request made from a notification to GroupJoinRequest's handler,
 * with 103 for success and 102 otherwise. Every bundle carries the original SystemMessage under
 * "entity", so the handler can tell which notification the result belongs to. Unlike the by-id
 * callback, it shows no toast.
 */
package com.huawei.support.huaweiconnect.bbs.request;

import android.os.Bundle;

import com.huawei.support.huaweiconnect.common.http.ResponseCallback;
import com.huawei.support.huaweiconnect.message.entity.SystemMessage;

import org.json.JSONException;
import org.json.JSONObject;

class JoinGroupCallback implements ResponseCallback<JSONObject> {

    final GroupJoinRequest owner;

    /**
     * The notification whose group the user asked to join; it is echoed back in every result
     * bundle.
     */
    private final SystemMessage entity;

    JoinGroupCallback(GroupJoinRequest owner, SystemMessage entity) {
        this.owner = owner;
        this.entity = entity;
    }

    @Override
    public void onFail(int statusCode, String response) {

        Bundle data = new Bundle();
        data.putSerializable("entity", entity);
        // The HTTP status goes under the same "code" key that onSuccess uses for the server's
        // status.
        data.putInt("code", statusCode);
        owner.sendMessage(102, data);

    }

    @Override
    public void onSuccess(JSONObject t) {

        Bundle data = new Bundle();
        // Put in before parsing, so even the parse-failure 102 carries the entity.
        data.putSerializable("entity", entity);
        try {
            boolean success = t.getBoolean("success");
            if (success) {
                data.putBoolean("data", success);
                owner.sendMessage(103,
                        data);

            } else {
                // A missing "status" throws, so the catch sends 102 with only the entity.
                int status = t.getInt("status");// 错误码
                data.putInt("code", status);
                owner.sendMessage(102, data);
            }
        } catch (JSONException e) {
            owner.logUtil.d(" JSONException");
            owner.sendMessage(102, data);

        }

    }

}
