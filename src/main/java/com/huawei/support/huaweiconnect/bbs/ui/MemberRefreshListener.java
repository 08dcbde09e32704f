/*
 * Requests group members ten at a time through a ServiceCallTask on the activity's executor, with
 * replies going to activity.handler. refleshType records whether the call was a refresh (0) or a
 * load-more (1).
 */
package com.huawei.support.huaweiconnect.bbs.ui;

import com.huawei.support.huaweiconnect.common.component.listview.ListViewRefreshListener;
import com.huawei.support.huaweiconnect.common.dialog.ServiceCallTask;

/**
 * 刷新加载监听器
 */
class MemberRefreshListener implements ListViewRefreshListener {
    final GroupMemberListActivity activity;

    MemberRefreshListener(GroupMemberListActivity dest) {
        this.activity=dest;
    }

    @Override
    public void refleshHeader() {
        activity.refleshType = 0;
        activity.executorService.execute(new ServiceCallTask("getGsMember", activity.context, activity.handler, null, activity.groupSpace.getGroupSpaceId(), 0, 10));
    }

    @Override
    public void refleshFooter() {
        activity.refleshType = 1;
        // The offset counts every member already shown, including manager and vice-manager rows.
        // For example, 20 list rows plus 1 manager and 2 vice-managers request from offset 23.
        activity.executorService.execute(new ServiceCallTask("getGsMember", activity.context, activity.handler, null, activity.groupSpace.getGroupSpaceId(), activity.groupMemberListAdapter.getCount()
                + activity.groupspace_manager.getChildCount() + activity.groupspace_viceManager.getChildCount(), 10));
    }
}
