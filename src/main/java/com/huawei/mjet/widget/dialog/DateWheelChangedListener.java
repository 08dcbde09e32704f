/*
 * Receives each change of the dialog's date wheel and ignores it, so the chosen date is read only
 * when confirm is clicked.
 */
package com.huawei.mjet.widget.dialog;

import com.huawei.mjet.widget.wheelview.DateWheel;

/**
 * 时间滚轮dialog的时间滚轮控件的滚动事件监听, 滚轮中时间有滚动之后触发的事件
 */
class DateWheelChangedListener implements DateWheel.OnDateChangedListener{
    /** 日期滚轮Dialog */
    final MPDateWheelDialog dialog;
    
    DateWheelChangedListener(MPDateWheelDialog dateWheelDialog) {
        dialog = dateWheelDialog;
    }

    @Override
    public void onDateChanged(DateWheel view, int year, int[] monthOfYear,
            int dayOfMonth) {
        //do nothing
    }
}
