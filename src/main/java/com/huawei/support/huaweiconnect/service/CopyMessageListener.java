/*
 * Copy action of the message long-press dialog: puts a text message's body on the system clipboard
 * and closes the dialog.
 */
package com.huawei.support.huaweiconnect.service;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;

import io.rong.imlib.model.Message;
import io.rong.message.TextMessage;

class CopyMessageListener implements View.OnClickListener {
    private final Context context;
    private final Message message;
    private final AlertDialog dialog;

    CopyMessageListener(Context context, Message message, AlertDialog dialog) {
        this.context = context;
        this.message = message;
        this.dialog = dialog;
    }

    /**
     * Any content other than TextMessage leaves the clipboard untouched; the dialog still closes
     * in every case.
     */
    @SuppressLint("NewApi")
    @Override
    public void onClick(View v) {
        ClipboardManager cbm = (ClipboardManager) context.getSystemService(Context
                .CLIPBOARD_SERVICE);
        if (message.getContent() instanceof TextMessage) {
            cbm.setText(((TextMessage) message.getContent()).getContent());
        }
        // cancel() also fires any OnCancelListener set on the dialog; the message dialog built in
        // DialogUtils sets none.
        dialog.cancel();

    }
}
