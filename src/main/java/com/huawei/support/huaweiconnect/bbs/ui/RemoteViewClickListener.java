/*
 * Switches the picker to remote search. It sets remoteSearch, removes the remote-search footer,
 * re-enables footer pulling and then fetches results through getRemoteData.
 */
package com.huawei.support.huaweiconnect.bbs.ui;

import android.view.View;

class RemoteViewClickListener implements View.OnClickListener {

    final GroupSpaceInviteActivity activity;

    RemoteViewClickListener(GroupSpaceInviteActivity dest) {
        this.activity=dest;
    }

    @Override
    public void onClick(View v) {
        activity.remoteSearch = true;
        activity.sortListViewSelectMemsShare.removeFooterView(activity.remoteView);
        activity.sortListViewSelectMemsShare.setCanFooterPull(true);
        activity.getRemoteData();
    }
}
