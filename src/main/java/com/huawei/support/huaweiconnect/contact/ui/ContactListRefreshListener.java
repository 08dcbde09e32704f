/*
 * Connects the contact fragment's pull-to-refresh list to its controller: a header pull reloads
 * all friends from the server.
 */
package com.huawei.support.huaweiconnect.contact.ui;

import com.huawei.support.huaweiconnect.common.component.listview.ListViewRefreshListener;

/**
 * <ListViewRefreshListener>
 */
class ContactListRefreshListener implements ListViewRefreshListener {
    /**
     * ContactFragment
     */
    final ContactFragment contactListFragment;

    /**
     * @param contactListFragment ContactFragment
     */
    ContactListRefreshListener(ContactFragment contactListFragment) {
        this.contactListFragment = contactListFragment;
    }

    @Override
    public void refleshHeader() {
        contactListFragment.controller.loadAllFriendFromServer();
    }

    /**
     * Left empty, so a footer pull starts no request.
     */
    @Override
    public void refleshFooter() {

    }
}
