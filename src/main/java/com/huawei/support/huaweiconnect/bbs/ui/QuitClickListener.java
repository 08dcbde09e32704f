/*
 * One button both quits and joins. If the loaded space says the user has joined, GroupJoinHelper
 * quits it. Otherwise it joins, handing the helper the button and enabling the default checking
 * background.
 */
package com.huawei.support.huaweiconnect.bbs.ui;

import android.view.View;

import com.huawei.support.huaweiconnect.bbs.links.GroupJoinHelper;

class QuitClickListener implements View.OnClickListener {
    final GroupSpaceDetailActivity activity;

    QuitClickListener(GroupSpaceDetailActivity dest) {
        this.activity=dest;
    }

    @Override
    public void onClick(View v) {
        if (activity.data.getIsJoin()) {
            GroupJoinHelper joinHelper = new GroupJoinHelper(activity.context, activity.data);
            joinHelper.quitGroupSpace();
        } else {
            GroupJoinHelper joinHelper = new GroupJoinHelper(activity.context, activity.data, activity.quit_groupspace_btn);
            joinHelper.setIsUseDefaultCheckingBg(true).joinGroup();
        }
    }
}
