/*
 * Routes the left title button to the member list activity's setFinish, which owns the exit
 * behavior.
 */
package com.huawei.support.huaweiconnect.bbs.ui;

import android.view.View;

/**
 * 标题左侧组件点击监听器
 */
class MemberTitleLeftListener implements View.OnClickListener {
    final GroupMemberListActivity activity;

    MemberTitleLeftListener(GroupMemberListActivity dest) {
        this.activity=dest;
    }

    @Override
    public void onClick(View v) {
        activity.setFinish();
    }
}
