/*
 * Posts an empty message with what 20 to the contact fragment's handler on each touch of its view.
 * It returns false so the view's own touch handling still runs.
 */
package com.huawei.support.huaweiconnect.contact.ui;

import android.view.MotionEvent;
import android.view.View;

/**
 * <OnTouchListener>
 */
class ContactListTouchListener implements View.OnTouchListener {
    /**
     * ContactFragment
     */
    final ContactFragment contactListFragment;

    /**
     * @param contactListFragment ContactFragment
     */
    ContactListTouchListener(ContactFragment contactListFragment) {
        this.contactListFragment = contactListFragment;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        contactListFragment.handler.sendEmptyMessage(20);
        return false;
    }
}
