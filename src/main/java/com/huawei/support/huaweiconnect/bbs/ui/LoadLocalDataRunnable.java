/*
 * Loads locally stored members filtered by the current search text and hands them to the contact
 * adapter, then turns off footer pulling on the member list.
 */
package com.huawei.support.huaweiconnect.bbs.ui;

import com.huawei.support.huaweiconnect.contact.entity.ContactMember;

import java.util.List;

class LoadLocalDataRunnable implements Runnable{

    final GroupSpaceInviteActivity activity;
    
    LoadLocalDataRunnable(GroupSpaceInviteActivity activity){
        this.activity = activity;
    }
    
    @Override
    public void run() {
        List<ContactMember> lst = activity.gsMemberController.loadAllMemberLocal(activity.mClearEditTextSelectMemsShare.getText().toString());
        activity.contactAdapter.setData(lst, 0);
        activity.sortListViewSelectMemsShare.setCanFooterPull(false);

    }

}
