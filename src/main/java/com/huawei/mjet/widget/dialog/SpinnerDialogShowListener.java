/*
 * When the spinner progress dialog is shown, starts its frame animation through an
 * AnimationStartTask, which waits briefly and then moves the start onto the main thread.
 */
package com.huawei.mjet.widget.dialog;

import android.content.DialogInterface;
import android.graphics.drawable.AnimationDrawable;

/**
 * 环形等待进度条dialog显示时的侦听事件
 */
class SpinnerDialogShowListener implements DialogInterface.OnShowListener {
    /** 动画播放的drawable */
    private final AnimationDrawable drawable;
    /** 环形等待进度条dialog */
    final MPSpinnerProgressDialog dialog;
    
    /**
     * 环形等待进度条dialog显示时的侦听事件： SpinnerDialogShowListener
     * 
     * @param dialog 环形等待进度条dialog
     * @param animationDrawable 动画播放的drawable
     */
    SpinnerDialogShowListener(MPSpinnerProgressDialog dialog, AnimationDrawable animationDrawable) {
        this.dialog = dialog;
        this.drawable = animationDrawable;
    }
    
    @Override
    public void onShow(DialogInterface dif) {
        // A new thread is started on each show, so onShow returns at once and the 200 ms wait
        // never blocks the UI thread.
        new Thread(new AnimationStartTask(this, drawable)).start();
    }

}
