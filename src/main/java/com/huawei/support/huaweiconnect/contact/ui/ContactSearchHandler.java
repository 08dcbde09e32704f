/*
 * Routes search-box messages to ContactFragment: 20 hides the keyboard and clears focus, 18 does
 * the same and then empties the search text, and other codes are ignored.
 */
package com.huawei.support.huaweiconnect.contact.ui;

import android.os.Handler;
import android.os.Message;

class ContactSearchHandler extends Handler {
    final ContactFragment fragment;

    ContactSearchHandler(ContactFragment switchOptionFragment) {
        fragment = switchOptionFragment;
    }

    @Override
    public void handleMessage(Message message) {
        super.handleMessage(message);
        switch (message.what) {
        case 20:
            fragment.hideandrequest();
            break;
        case 18:
            fragment.hideandrequest();
            fragment.mClearEditTextCF.setText("");
            break;
        }

    }
}
