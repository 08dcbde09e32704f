/*
 * Opens NewMemberExamineActivity with the group space id as the "data" extra. Request code 100
 * makes the member list activity receive a result when that screen closes.
 */
package com.huawei.support.huaweiconnect.bbs.ui;

import android.content.Intent;
import android.view.View;

/**
 * 新成员审核项监听器
 */
class NewMemberExamineListener implements View.OnClickListener {
    final GroupMemberListActivity activity;

    NewMemberExamineListener(GroupMemberListActivity dest) {
        this.activity=dest;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity, NewMemberExamineActivity.class);
        intent.putExtra("data", activity.groupSpace.getGroupSpaceId());
        activity.startActivityForResult(intent, 100);
    }
}
