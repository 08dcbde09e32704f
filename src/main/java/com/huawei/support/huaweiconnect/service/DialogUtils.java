/*
 * Builds custom-layout AlertDialogs: a confirmation dialog that reports to a DialogCallback, and
 * long-press menus for a conversation or a message. Each dialog is created, shown, then has its
 * window content swapped for an app layout whose views get this package's click listeners, which
 * close the dialog and either call the callback or act through the RongIM client. The resource-id
 * overloads only resolve the text and delegate to the String versions, with cancelable defaulting
 * to true.
 */
package com.huawei.support.huaweiconnect.service;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.huawei.support.huaweiconnect.R;

import io.rong.imkit.model.UIConversation;
import io.rong.imlib.model.Message;
import io.rong.message.ImageMessage;
import io.rong.message.LocationMessage;
import io.rong.message.VoiceMessage;

public class DialogUtils {
    /**
     * Receives the user's choice from showDialog: confirm() from the sure button, Canceled() from
     * the cancel button or any cancel of the dialog.
     */
    public interface DialogCallback {
        void confirm();

        void Canceled();
    }

    public static void showDialog(Context context, int dialogContentId, DialogCallback callback) {
        showDialog(context, context.getResources().getString(dialogContentId), callback, true);
    }

    public static void showDialog(Context context, int dialogContentId, DialogCallback dialogCallback, boolean cancelable) {
        showDialog(context, context.getResources().getString(dialogContentId), dialogCallback, cancelable);
    }

    /**
     * Conversation long-press menu: shows the title row with the conversation title, reuses the
     * copy slot as a pin or unpin toggle and the delete slot as remove-from-list.
     */
    public static void showDialog(Context context, UIConversation mUiConversation) {
        AlertDialog dialog = new AlertDialog.Builder(context).create();
        // show() comes before setContentView because an AlertDialog builds its own layout when
        // first shown, which would replace content set earlier.
        dialog.show();
        Window window = dialog.getWindow();
        if (window == null) return;
        window.setContentView(R.layout.dialog_conversion_long_click);
        LinearLayout ll = (LinearLayout) window.findViewById(R.id.ll_title);
        ll.setVisibility(View.VISIBLE);
        TextView title = (TextView) window.findViewById(R.id.tv_title);
        title.setText(mUiConversation.getUIConversationTitle());
        TextView copyText = (TextView) window.findViewById(R.id.tv_copy);
        // The label follows isTop() the same way SetTopListener flips it, so a pinned conversation
        // shows the unpin text.
        copyText.setText(mUiConversation.isTop() ? context.getString(R.string.conversation_set_top_cancel) : context.getString(R.string.conversation_set_top));

        TextView deleteText = (TextView) window.findViewById(R.id.tv_delete);
        deleteText.setText(context.getResources().getString(R.string.conversation_remove_from_list));
        copyText.setOnClickListener(new SetTopListener(mUiConversation, dialog));
        deleteText.setOnClickListener(new RemoveConversationListener(mUiConversation, dialog));
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);

    }

    //show dialog conversion message long press
    public static void showDialog(Context context, Message message) {
        AlertDialog dialog = new AlertDialog.Builder(context).create();
        dialog.show();
        Window window = dialog.getWindow();
        if (window == null) return;
        window.setContentView(R.layout.dialog_conversion_long_click);
        TextView copyText = (TextView) window.findViewById(R.id.tv_copy);
        copyText.setText(context.getResources().getString(R.string.rc_dialog_item_message_copy));
        TextView deleteText = (TextView) window.findViewById(R.id.tv_delete);
        deleteText.setText(context.getResources().getString(R.string.rc_dialog_item_message_delete));
        TextView hideLine = (TextView) window.findViewById(R.id.iv_line);
        // Location, image and voice messages hide the copy entry and its divider; other non-text
        // types keep it, but CopyMessageListener only copies TextMessage.
        if (message.getContent() instanceof LocationMessage || message.getContent() instanceof ImageMessage || message.getContent() instanceof VoiceMessage) {
            copyText.setVisibility(View.GONE);
            hideLine.setVisibility(View.GONE);
        }
        copyText.setOnClickListener(new CopyMessageListener(context, message, dialog));
        deleteText.setOnClickListener(new DeleteMessageListener(message, dialog));
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
    }


    public static void showDialog(Context context, String dialogContent, DialogCallback callback) {
        showDialog(context, dialogContent, callback, true);
    }

    /**
     * cancelable picks the layout: true uses R.layout.dialog with a cancel button, false uses
     * R.layout.dialogtip with only the sure button. It does not call setCancelable, so the dialog
     * keeps its default cancel behaviour and a back press still reaches Canceled().
     */
    public static void showDialog(Context context, String dialogContent, DialogCallback callback, boolean cancelable) {
        AlertDialog dialog = new AlertDialog.Builder(context).create();
        dialog.show();

        Window window = dialog.getWindow();
        if (window == null) return;
        if (cancelable) {
            window.setContentView(R.layout.dialog);
        } else {
            window.setContentView(R.layout.dialogtip);
        }
        Button sureButton = (Button) window.findViewById(R.id.sure_button);
        // These returns happen after show(), leaving the dialog on screen; they are taken only if
        // the layout lacks the expected views.
        if (sureButton == null) return;
        TextView messageText = (TextView) window.findViewById(R.id.mes);
        if (messageText == null) return;
        messageText.setText(dialogContent);
        sureButton.setText(context.getString(R.string.button_sure));
        if (cancelable) {
            Button cancelButton = (Button) window.findViewById(R.id.cancle_button);
            cancelButton.setText(context.getString(R.string.button_cancle));
            cancelButton.setOnClickListener(new CancelClickListener(dialog, callback));
        }
        sureButton.setOnClickListener(new ConfirmClickListener(dialog, callback));
        // Covers cancels from outside the buttons; the button listeners use dismiss(), which does
        // not trigger this listener.
        dialog.setOnCancelListener(new DialogCancelListener(callback));
    }

}
