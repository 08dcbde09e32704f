/*
 * Runs one delete request through the owner and reports the outcome with owner.sendMessage. It
 * posts 103 with data=true when the server answers success true, and 102 with the server's status
 * when success is false. It posts 102 with an empty bundle when there is no usable response or
 * anything throws.
 */
package com.huawei.support.huaweiconnect.mysetting.profile;

import android.os.Bundle;

import org.json.JSONObject;

class DeleteFavorShareTask
        implements Runnable {
    DeleteFavorShareTask(MyFavorRequester requester, int connectedId, int shareId) {
        this.owner = requester;
        this.connectedId = connectedId;
        this.shareId = shareId;
    }

    @Override
    public void run() {
        Bundle bundle = new Bundle();

        JSONObject response = null;
        try {
            // The favorite id wins when both ids are positive; when neither is, no request is
            // made, response stays null, and 102 is sent.
            if (this.connectedId > 0) {
                response = owner.deleteMyFavor(this.connectedId);
            } else if (this.shareId > 0) {
                response = owner.deleteMyShare(this.shareId);
            }
            if ((response != null) && (response.has("success"))) {
                boolean success = response.getBoolean("success");
                if (success) {
                    bundle.putBoolean("data", success);
                    owner.sendMessage(103, bundle);
                } else {
                    bundle.putInt("data", response.getInt("status"));
                    owner.sendMessage(102, bundle);
                }
            } else {
                owner.sendMessage(102, bundle);
            }
        } catch (Exception e) {
            owner.sendMessage(102, bundle);
        }

    }

    final MyFavorRequester owner;
    private final int connectedId;
    private final int shareId;
}
