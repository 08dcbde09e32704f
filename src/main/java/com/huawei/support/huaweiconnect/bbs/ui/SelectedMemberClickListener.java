/*
 * Tapping a view tagged with a member uid removes that uid from the activity's selected members
 * and from the contact adapter's selection.
 */
package com.huawei.support.huaweiconnect.bbs.ui;

import android.view.View;

class SelectedMemberClickListener implements View.OnClickListener {

    final GroupSpaceInviteActivity activity;

    SelectedMemberClickListener(GroupSpaceInviteActivity dest) {
        this.activity=dest;
    }

    @Override
    public void onClick(View v) {
        activity.delUser(v.getTag().toString());
        activity.contactAdapter.delSelected(v.getTag().toString());
    }
}
