package com.huawei.support.huaweiconnect.message.setting;

import android.view.View;

/**
 * Click handler that closes the activity hosting the fragment.
 */
class FinishActivityClickListener implements View.OnClickListener {
    final FriendMultiChoiceFragment fragment;

    FinishActivityClickListener(FriendMultiChoiceFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.getActivity().finish();
    }
}
