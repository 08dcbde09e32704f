/*
 * Shows a modal message dialog built from a custom layout and reports the user's choice through a
 * two-method callback. The three shorter overloads look up a string resource or default the cancel
 * flag to true, then pass on to the four-argument showDialog. That method creates and shows an
 * AlertDialog, replaces its window content, and routes the sure button, the optional cancel button
 * and the dialog's own cancel event to the callback.
 */
package com.huawei.support.huaweiconnect.service;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.huawei.support.huaweiconnect.R;

public class DialogUtil {

    /**
     * A button press calls one of these methods. Canceled also runs when the dialog is cancelled
     * without a button, for example by the back key.
     */
    public static interface DialogCallback {
        void confirm();

        void Canceled();
    }

    public static void showDialog(Context context, int msgId,
                                  final DialogCallback dialogCallback) {
        showDialog(context, context.getResources().getString(msgId),
                dialogCallback, true);
    }

    public static void showDialog(Context context, String message,
                                  final DialogCallback dialogCallback) {
        showDialog(context, message, dialogCallback, true);
    }

    /**
     * Turns msgId into its string, then hands off to the String overload with the same cancel
     * flag.
     */
    public static void showDialog(Context context, int msgId,
                                  final DialogCallback dialogCallback, boolean cancel) {
        showDialog(context, context.getResources().getString(msgId),
                dialogCallback, cancel);
    }

    public static void showDialog(Context context, String message,
                                  final DialogCallback dialogCallback, boolean cancel) {
        final AlertDialog dialog = new AlertDialog.Builder(context).create();
        // The dialog is shown before its content is set. AlertDialog installs its own content when
        // it is first created, so setting the layout afterwards keeps the custom one.
        dialog.show();
        final Window window = dialog.getWindow();
        if (window != null) {
            // When cancel is true, the layout has both sure and cancel buttons. When it is false,
            // the tip layout has only the sure button, which is why the cancel button is looked up
            // only in that branch.
            window.setContentView(cancel ? R.layout.dialog : R.layout.dialogtip);
            final Button sureButton = (Button) window
                    .findViewById(R.id.sure_button);
            if (sureButton != null) {
                final TextView mes = (TextView) window.findViewById(R.id.mes);
                if (mes != null) {
                    mes.setText(message);
                    sureButton.setText(context.getString(R.string.button_sure));
                    if (cancel) {
                        Button canlButton = (Button) window
                                .findViewById(R.id.cancle_button);
                        canlButton.setText(context
                                .getString(R.string.button_cancle));
                        canlButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Dismissing does not fire the cancel listener set below, so each
                                // click calls Canceled only once.
                                dialog.dismiss();
                                dialogCallback.Canceled();
                            }
                        });

                    }
                    sureButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                            dialogCallback.confirm();
                        }
                    });
                    // Handles cancellation without any button press, so the callback still hears
                    // of it.
                    dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                        @Override
                        public void onCancel(DialogInterface dialog) {
                            dialogCallback.Canceled();
                        }
                    });
                }
            }
        }
    }
}
