/*
 * Remove action of the conversation long-press dialog: removes the conversation, keyed by its type
 * and target id, through the RongIM client, then closes the dialog.
 */
package com.huawei.support.huaweiconnect.service;

import android.app.AlertDialog;
import android.view.View;

import io.rong.imkit.RongIM;
import io.rong.imkit.model.UIConversation;

class RemoveConversationListener implements View.OnClickListener {
    private final UIConversation conversation;
    private final AlertDialog dialog;

    RemoveConversationListener(UIConversation conversation, AlertDialog dialog) {
        this.conversation = conversation;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // The outcome is not checked; the dialog closes right after the request.
        RongIM.getInstance().getRongIMClient().removeConversation(conversation.getConversationType(), conversation
                .getConversationTargetId());
        dialog.cancel();
    }
}
