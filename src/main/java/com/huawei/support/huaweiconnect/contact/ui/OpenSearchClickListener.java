/*
 * Opens SearchContactActivity on each click. The fragment's context is used both to build the
 * explicit intent and to start it; no extras are passed and no result is awaited.
 */
package com.huawei.support.huaweiconnect.contact.ui;

import android.content.Intent;
import android.view.View;

/**
 * <OnClickListener>
 */
class OpenSearchClickListener implements View.OnClickListener {
    /**
     * ContactFragment
     */
    final ContactFragment contactListFragment;

    /**
     * @param contactListFragment ContactFragment
     */
    OpenSearchClickListener(ContactFragment contactListFragment) {
        this.contactListFragment = contactListFragment;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(contactListFragment.mContext, SearchContactActivity.class);
        contactListFragment.mContext.startActivity(intent);
    }

}
