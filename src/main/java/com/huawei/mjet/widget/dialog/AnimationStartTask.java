/*
 * Starts a dialog's frame animation about 200 ms after it is requested. A worker thread does the
 * wait, and the start call is then handed to the main thread.
 */
package com.huawei.mjet.widget.dialog;

import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.os.Looper;

import com.huawei.mjet.utility.LogTools;

/**
 * 显示环形等待进度条动画的task
 */
class AnimationStartTask implements Runnable{
    /** 动画播放的drawable */
    private final AnimationDrawable drawable;
    /** 环形等待进度条dialog显示时的侦听事件 */
    final SpinnerDialogShowListener owner;
    
    /**
     *  显示环形等待进度条动画的task: AnimationStartTask
     * 
     * @param spinnerDialogShowListener 环形等待进度条dialog显示时的侦听事件
     * @param animationDrawable 动画播放的drawable
     */
    AnimationStartTask(SpinnerDialogShowListener spinnerDialogShowListener, AnimationDrawable animationDrawable) {
        owner = spinnerDialogShowListener;
        drawable = animationDrawable;
    }

    @Override
    public void run() {
        try {
            // Waits on this worker thread rather than the UI thread, so the dialog can finish
            // showing first. An interrupt only cuts the wait short.
            Thread.sleep(200);
        } catch (Exception e) {
            LogTools.e(e);
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                drawable.start();
            }
        });
    }
    
}
