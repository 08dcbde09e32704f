/*
 * Opens ContactPersonInfoActivity for the member stored as the clicked view's tag, passing its uid
 * under "uid". It matches MemberItemClickListener, but reads the member from the view instead of a
 * list position.
 */
package com.huawei.support.huaweiconnect.bbs.ui;

import android.os.Bundle;
import android.view.View;

import com.huawei.support.huaweiconnect.common.dialog.CommonUtils;
import com.huawei.support.huaweiconnect.contact.entity.ContactMember;
import com.huawei.support.huaweiconnect.contact.ui.ContactPersonInfoActivity;

/**
 * 成员点击监听器
 */
class MemberOnClickListener implements View.OnClickListener {
    final GroupMemberListActivity activity;

    MemberOnClickListener(GroupMemberListActivity dest) {
        this.activity=dest;
    }

    @Override
    public void onClick(View v) {
        if (v == null) {
            return;
        }

        // A missing tag or a tag of another type does nothing, since instanceof is false for null.
        if (v.getTag() instanceof ContactMember) {
            ContactMember data = (ContactMember) v.getTag();
            Bundle bundle = new Bundle();
            bundle.putString("uid", data.getUid());
            CommonUtils.changeActivity(activity.context, ContactPersonInfoActivity.class, bundle);
        }
    }
}
