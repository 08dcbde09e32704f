/*
 * Scrolls the contact fragment's list to the first entry for the letter picked on the side bar.
 */
package com.huawei.support.huaweiconnect.contact.ui;

import com.huawei.support.huaweiconnect.common.component.sortlistview.SideBar;

/**
 * 侧边字母栏选中监听
 */
class ContactListSideBarListener implements SideBar.OnLetterChangedListener {
    /**
     * ContactFragment
     */
    final ContactFragment contactListFragment;

    /**
     * @param contactListFragment ContactFragment
     */
    ContactListSideBarListener(ContactFragment contactListFragment) {
        this.contactListFragment = contactListFragment;
    }

    /**
     * Expects a non-empty string, since only its first char is looked up. A result of -1 means no
     * entry has that letter and leaves the list where it is. Otherwise the list's header count is
     * added, because list positions include headers: adapter position 4 with one header selects
     * row 5.
     */
    @Override
    public void onLetterChanged(String s) {
        // 该字母首次出现的位置
        int position = contactListFragment.adapter.getPositionForSection(s.charAt(0));
        if (position != -1) {
            contactListFragment.sortListViewCF.setSelection(position + contactListFragment.sortListViewCF.getHeaderViewsCount());
        }
    }
}
