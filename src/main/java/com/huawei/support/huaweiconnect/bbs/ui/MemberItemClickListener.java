/*
 * Opens ContactPersonInfoActivity for the tapped entry of the member list, passing the member's
 * uid under "uid".
 */
package com.huawei.support.huaweiconnect.bbs.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.huawei.support.huaweiconnect.common.dialog.CommonUtils;
import com.huawei.support.huaweiconnect.contact.entity.ContactMember;
import com.huawei.support.huaweiconnect.contact.ui.ContactPersonInfoActivity;

/**
 * 成员点击监听器
 */
class MemberItemClickListener implements AdapterView.OnItemClickListener {
    final GroupMemberListActivity activity;

    MemberItemClickListener(GroupMemberListActivity dest) {
        this.activity=dest;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The item is read through parent at the tapped position. Rows that resolve to null or to
        // something other than a ContactMember are ignored, so tapping them does nothing.
        Object obj = parent.getItemAtPosition(position);
        if (obj == null) {
            return;
        }

        if (obj instanceof ContactMember) {
            ContactMember data = (ContactMember) obj;
            Bundle bundle = new Bundle();
            bundle.putString("uid", data.getUid());
            CommonUtils.changeActivity(activity.context, ContactPersonInfoActivity.class, bundle);
        }
    }
}
