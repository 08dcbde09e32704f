/*
 * Runs on GroupSpaceController's executor to subscribe to or unsubscribe from a group, and posts
 * the boolean outcome as message 103, or 102 with false if the call throws.
 */
package com.huawei.support.huaweiconnect.bbs.request;

import android.os.Bundle;

class SubscribeTask implements Runnable {

    final GroupSpaceController owner;

    private final String groupSpaceId;

    private final boolean subscribe;

    SubscribeTask(GroupSpaceController owner, String groupSpaceId, boolean subscribe) {
        this.owner = owner;
        this.groupSpaceId = groupSpaceId;
        this.subscribe = subscribe;
    }
    @Override
    public void run() {
        Bundle data =  new Bundle();
        try {
            // orderOrCancelGroupspace also returns false for server-reported failures, so 103 with
            // data=false is a normal outcome; 102 comes only from exceptions it lets escape.
            boolean subScribeSuccess = owner.orderOrCancelGroupspace(groupSpaceId,subscribe);
            data.putBoolean("data", subScribeSuccess);
            owner.sendMessage(103, data);
        } catch (Exception e) {
            data.putBoolean("data", false);
            owner.sendMessage(102, data);
        }
    }
}
