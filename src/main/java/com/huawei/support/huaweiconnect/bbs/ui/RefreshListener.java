/*
 * Only load-more is wired. Pulling the footer fetches more through getRemoteData, while pulling
 * the header does nothing.
 */
package com.huawei.support.huaweiconnect.bbs.ui;

import com.huawei.support.huaweiconnect.common.component.listview.ListViewRefreshListener;

class RefreshListener implements ListViewRefreshListener {

    final GroupSpaceInviteActivity activity;

    RefreshListener(GroupSpaceInviteActivity dest) {
        this.activity=dest;
    }

    @Override
    public void refleshHeader() {

    }

    @Override
    public void refleshFooter() {
        activity.getRemoteData();
    }
}
