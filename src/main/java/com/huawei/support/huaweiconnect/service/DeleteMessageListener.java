/*
 * Delete action of the message long-press dialog: deletes the message by its id through the RongIM
 * client, then closes the dialog.
 */
package com.huawei.support.huaweiconnect.service;

import android.app.AlertDialog;
import android.view.View;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.Message;

class DeleteMessageListener implements View.OnClickListener {
    private final Message message;
    private final AlertDialog dialog;

    DeleteMessageListener(Message message, AlertDialog dialog) {
        this.message = message;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // With a null result callback, success or failure is not reported, and the dialog closes
        // without waiting.
        RongIM.getInstance().getRongIMClient().deleteMessages(new int[]{message.getMessageId()}, null);
        dialog.cancel();
    }
}
