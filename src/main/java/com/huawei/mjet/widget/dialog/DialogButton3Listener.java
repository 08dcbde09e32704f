/*
 * Turns a view click on a dialog's third button into a DialogInterface click, passing the dialog
 * and the fixed value 3 as the button index to the stored listener.
 */
package com.huawei.mjet.widget.dialog;

import android.content.DialogInterface;
import android.view.View;

/**
 * Dialog 按钮3的事件监听
 */
class DialogButton3Listener implements View.OnClickListener {
    /** 按钮所在的dialog */
    final MPDialog dialog;
    /** dialog 按钮的事件监听 */
    private final DialogInterface.OnClickListener listener;
    
    /**
     * Dialog 按钮3的事件监听：DialogButton3Listener
     * 
     * @param mpDialog 按钮所在的dialog
     * @param dialogInterfaceOnClickListener dialog 按钮的事件监听
     */
    DialogButton3Listener(MPDialog mpDialog, DialogInterface.OnClickListener dialogInterfaceOnClickListener) {
        dialog = mpDialog;
        listener = dialogInterfaceOnClickListener;
    }
    @Override
    public void onClick(View view) {
        // With a null listener the click does nothing, and the dialog is not closed here.
        if (listener != null) {
            listener.onClick(dialog, 3);
        }
        
    }

}
