/*
 * Cancels the date wheel dialog when its cancel button is clicked, so any cancel listener on that
 * dialog runs rather than a plain dismiss.
 */
package com.huawei.mjet.widget.dialog;

import android.content.DialogInterface;

/**
 * 日期滚轮dialog上点击取消按钮后的事件监听
 */
class DateSetCancelListener implements DialogInterface.OnClickListener {
    /** 日期滚轮Dialog */
    final MPDateWheelDialog dialog;
    
    DateSetCancelListener(MPDateWheelDialog dateWheelDialog) {
        dialog = dateWheelDialog;
    }

    @Override
    public void onClick(DialogInterface dif, int which) {
        dif.cancel();
    }

}
