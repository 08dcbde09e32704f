/*
 * Completes a RongIMClient operation for the multi-choice fragment. Both outcomes dismiss the
 * loading dialog if one exists. Success then opens the discussion chat for the fragment's target
 * id and closes the hosting activity.
 */
package com.huawei.support.huaweiconnect.message.setting;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;

class StartDiscussionChatCallback extends RongIMClient.OperationCallback {
    final FriendMultiChoiceFragment fragment;

    StartDiscussionChatCallback(FriendMultiChoiceFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onError(RongIMClient.ErrorCode errorCode) {
        if (fragment.mLoadingDialog != null) {
            fragment.mLoadingDialog.dismiss();
        }


    }

    @Override
    public void onSuccess() {

        if (fragment.mLoadingDialog != null) {
            fragment.mLoadingDialog.dismiss();
        }
        // The chat is opened with the activity as context, so this must run before finish.
        RongIM.getInstance().startDiscussionChat(
                fragment.getActivity(), fragment.mTargetId, "hello");
        fragment.getActivity().finish();
    }
}
