/*
 * Turns each click into an empty message with what 20 on the contact fragment's handler, so a
 * click takes the same path as the touch listeners that post that code.
 */
package com.huawei.support.huaweiconnect.contact.ui;

import android.view.View;

/**
 * <OnClickListener>
 */
class HideAndRequestClickListener implements View.OnClickListener {
    /**
     * ContactFragment
     */
    final ContactFragment contactListFragment;

    /**
     * @param contactListFragment ContactFragment
     */
    HideAndRequestClickListener(ContactFragment contactListFragment) {
        this.contactListFragment = contactListFragment;
    }

    @Override
    public void onClick(View v) {
        contactListFragment.handler.sendEmptyMessage(20);
    }
}
