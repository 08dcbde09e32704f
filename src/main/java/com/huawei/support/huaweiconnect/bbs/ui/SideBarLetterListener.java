/*
 * Moves the contact list to the section for the touched side bar letter, using only the string's
 * first character. When the adapter returns -1, no section matches and the list stays put.
 */
package com.huawei.support.huaweiconnect.bbs.ui;

import com.huawei.support.huaweiconnect.common.component.sortlistview.SideBar;

class SideBarLetterListener implements SideBar.SideBarLetterCallback {

    final GroupSpaceInviteActivity activity;

    SideBarLetterListener(GroupSpaceInviteActivity dest) {
        this.activity=dest;
    }

    @Override
    public void onLetterChanged(String s) {
        //该字母首次出现的位置
        int position = activity.contactAdapter.getPositionForSection(s.charAt(0));
        if (position != -1) {
            activity.sortListViewSelectMemsShare.setSelection(position);
        }
    }
}
