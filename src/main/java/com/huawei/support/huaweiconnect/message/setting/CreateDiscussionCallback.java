/*
 * Handles the result of a RongIMClient discussion creation started from the multi-choice fragment.
 * Both outcomes are logged under the fragment's tag, and only success closes the hosting activity.
 */
package com.huawei.support.huaweiconnect.message.setting;

import android.util.Log;

import io.rong.imlib.RongIMClient;

class CreateDiscussionCallback extends RongIMClient.CreateDiscussionCallback {
    final FriendMultiChoiceFragment fragment;

    CreateDiscussionCallback(FriendMultiChoiceFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onError(RongIMClient.ErrorCode arg0) {
        Log.e(FriendMultiChoiceFragment.TAG,
                "-----selectPeopleComplete---=\uff1donError\uff1d\uff1d\uff1d\uff1d\uff0b\uff0b\uff0b\uff0b" + arg0);
    }

    @Override
    public void onSuccess(String discussionId) {
        Log.e(FriendMultiChoiceFragment.TAG,
                "-----selectPeopleComplete---=\uff1donSuccess\uff1d\uff1d\uff1d\uff1d\uff0b\uff0b\uff0b\uff0b" + discussionId);
        // getActivity() is used without a null check, so the fragment must still be attached when
        // success arrives.
        fragment.getActivity().finish();
    }
}
