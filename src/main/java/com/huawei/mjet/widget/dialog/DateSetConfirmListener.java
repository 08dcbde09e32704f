/*
 * When the confirm button is clicked, reports the year, month and day currently on the dialog's
 * date wheel to the dialog's callback.
 */
package com.huawei.mjet.widget.dialog;

import android.content.DialogInterface;

/**
 * 日期滚轮dialog上点击确定按钮后的事件监听
 */
class DateSetConfirmListener implements DialogInterface.OnClickListener {
    /** 日期滚轮Dialog */
    final MPDateWheelDialog dialog;
    
    DateSetConfirmListener(MPDateWheelDialog dateWheelDialog) {
        dialog = dateWheelDialog;
    }

    @Override
    public void onClick(DialogInterface dif, int which) {
        // Without a callback nothing happens, and the dialog stays open.
        if(dialog.mCallBack != null){
            dialog.mCallBack.onDateSet(dialog.mDateWheel, dialog.mDateWheel.getYear(), dialog.mDateWheel.getMonth(), dialog.mDateWheel.getDayOfMonth());
            dif.dismiss();
        }
    }
}
