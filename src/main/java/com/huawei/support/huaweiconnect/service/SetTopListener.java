/*
 * Pin toggle of the conversation long-press dialog: flips the conversation's top flag through the
 * RongIM client and closes the dialog.
 */
package com.huawei.support.huaweiconnect.service;

import android.app.AlertDialog;
import android.view.View;

import io.rong.imkit.RongIM;
import io.rong.imkit.model.UIConversation;

class SetTopListener implements View.OnClickListener {
    private final UIConversation conversation;
    private final AlertDialog dialog;

    SetTopListener(UIConversation conversation, AlertDialog dialog) {
        this.conversation = conversation;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // Both branches pass the negation of isTop(): a pinned conversation is unpinned and vice
        // versa, matching the label DialogUtils chose from the same flag.
        if (conversation.isTop()) {
            RongIM.getInstance().getRongIMClient().setConversationToTop(conversation.getConversationType(), conversation
                    .getConversationTargetId(), false);
        } else {
            RongIM.getInstance().getRongIMClient().setConversationToTop(conversation.getConversationType(), conversation
                    .getConversationTargetId(), true);
        }
        dialog.cancel();
    }
}
