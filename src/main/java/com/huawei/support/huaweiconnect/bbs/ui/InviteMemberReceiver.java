/*
 * On the "activity_groupspace_invite_member" broadcast, asks the activity's controller to reload
 * the current group space by its id, so the details reflect the invitation. Other actions do
 * nothing.
 */
package com.huawei.support.huaweiconnect.bbs.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class InviteMemberReceiver extends BroadcastReceiver {
    final GroupSpaceDetailActivity activity;

    InviteMemberReceiver(GroupSpaceDetailActivity dest) {
        this.activity=dest;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent.getAction().equals("activity_groupspace_invite_member")) {
            activity.controller.obtainGroupSpace(activity.groupSpace.getGroupSpaceId());
        }

    }
}
