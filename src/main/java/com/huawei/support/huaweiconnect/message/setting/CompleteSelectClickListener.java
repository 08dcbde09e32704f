/*
 * Click listener that passes a tap on to the fragment's selectPeopleComplete, so the completion
 * logic stays in the multi-choice fragment.
 */
package com.huawei.support.huaweiconnect.message.setting;

import android.view.View;

class CompleteSelectClickListener implements View.OnClickListener {
    final FriendMultiChoiceFragment fragment;

    CompleteSelectClickListener(FriendMultiChoiceFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.selectPeopleComplete();
    }
}
