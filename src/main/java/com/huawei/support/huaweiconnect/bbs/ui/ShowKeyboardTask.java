/*
 * Toggles the soft keyboard for the post screen when its timer fires; as a TimerTask, it runs on
 * the timer's thread rather than on the UI thread.
 */
package com.huawei.support.huaweiconnect.bbs.ui;

import android.app.Activity;
import android.view.inputmethod.InputMethodManager;

import java.util.TimerTask;

class ShowKeyboardTask extends TimerTask
{
    final PostTopicActivity activity;
    
    ShowKeyboardTask(PostTopicActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void run()
    {
        InputMethodManager inputManager = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
        inputManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
    }

}
