/*
 * Reacts to the adapter's selection callback. When the fragment reports that the count is past its
 * maximum, message 10001 is posted to the fragment's handler with an adjusted count. The
 * adjustment depends on whether the picker came from settings and on the conversation type. Other
 * conversation types post nothing.
 */
package com.huawei.support.huaweiconnect.message.setting;

import com.huawei.support.huaweiconnect.message.setting.adapter.FriendMultiChoiceAdapter;

import io.rong.imlib.model.Conversation;

class MaxSelectionPromptCallback implements FriendMultiChoiceAdapter.OnSelectCallback {
    final FriendMultiChoiceFragment fragment;

    MaxSelectionPromptCallback(FriendMultiChoiceFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void callback(int value) {
        if (fragment.outOfMaxPrompt(value)) {
            if (fragment.isFromSetting) {
                // In the settings path, a missing target id means nothing is posted.
                if (fragment.mConversationType.equals(Conversation.ConversationType.PRIVATE)) {
                    if (fragment.mTargetId != null) {
                        // Private chat sends the value unchanged.
                        fragment.mHandle.obtainMessage(10001, value).sendToTarget();
                    }
                } else if (fragment.mConversationType
                        .equals(Conversation.ConversationType.DISCUSSION)) {

                    if (fragment.mTargetId != null) {
                        // Discussion sends one less than the value. For example, 6 sends 5.
                        fragment.mHandle.obtainMessage(10001, value - 1).sendToTarget();

                    }
                }
            } else {
                if (fragment.mTargetId != null) {
                    // Adds the number of target ids and subtracts the existing members. For
                    // example, 2 target ids, value 5 and 3 members send 4.
                    fragment.mHandle.obtainMessage(10001,
                            fragment.mTargetIds.length + value - fragment.mMemberIds.size())
                            .sendToTarget();
                } else {
                    // Without a target id, only the existing members are subtracted. For example,
                    // value 5 with 3 members sends 2.
                    fragment.mHandle.obtainMessage(10001,
                            value - fragment.mMemberIds.size()).sendToTarget();

                }

            }
        }
    }
}
