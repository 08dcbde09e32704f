/*
 * Forwards every touch on its view to the contact fragment as an empty message with what 20 on the
 * fragment's handler. It then returns false, so the touch is not consumed and the view still
 * handles it normally.
 */
package com.huawei.support.huaweiconnect.contact.ui;

import android.view.MotionEvent;
import android.view.View;

/**
 * <OnTouchListener>
 */
class ContactListBodyTouchListener implements View.OnTouchListener {
    /**
     * ContactFragment
     */
    final ContactFragment contactListFragment;

    /**
     * @param contactListFragment ContactFragment
     */
    ContactListBodyTouchListener(ContactFragment contactListFragment) {
        this.contactListFragment = contactListFragment;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        contactListFragment.handler.sendEmptyMessage(20);
        return false;
    }
}
