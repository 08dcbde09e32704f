package com.huawei.support.huaweiconnect.contact.adapter;

import android.os.Bundle;
import android.view.View;

import com.huawei.support.huaweiconnect.common.dialog.CommonUtils;
import com.huawei.support.huaweiconnect.contact.entity.ContactMember;
import com.huawei.support.huaweiconnect.contact.ui.ContactPersonInfoActivity;

class ContactClickListener implements View.OnClickListener {

    private final ContactMember member;
    
    final ContactMemberAdapter adapter;
    
    ContactClickListener(ContactMemberAdapter adapter, ContactMember member) {
        this.adapter  = adapter;
        this.member = member;
    }

    @Override
    public void onClick(View v) {
        adapter.mHandler.sendEmptyMessage(20);
        Bundle bundle = new Bundle();
        bundle.putString("uid", member.getUid());
        CommonUtils.changeActivity(adapter.mContext, ContactPersonInfoActivity.class, bundle);
    }

}
