/*
 * Opens GroupMemberListActivity for the current group space, forwarding the space, the check
 * privilege and the pending count. It uses request code 100 so a result comes back to the detail
 * activity.
 */
package com.huawei.support.huaweiconnect.bbs.ui;

import android.content.Intent;
import android.view.View;

class MemberListClickListener implements View.OnClickListener {

    final GroupSpaceDetailActivity activity;

    MemberListClickListener(GroupSpaceDetailActivity dest) {
        this.activity=dest;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity.context, GroupMemberListActivity.class);
        intent.putExtra("groupSpace", activity.groupSpace);
        intent.putExtra("hasCheckUserPrivilege", activity.hasCheckUserPrivilege);
        intent.putExtra("memberNumForCheck", activity.memberNumForCheck);
        activity.startActivityForResult(intent, 100);
    }
}
