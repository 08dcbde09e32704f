/*
 * A TimerTask that toggles the soft keyboard through InputMethodManager when its Timer runs it.
 */
package com.huawei.support.huaweiconnect.bbs.ui;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;

import java.util.TimerTask;

class TopicDetailShowKeyboardTask extends TimerTask {
    final BBSTopicDetailActivity activity;

    TopicDetailShowKeyboardTask(BBSTopicDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        InputMethodManager inputManager = (InputMethodManager) this.activity
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        // With show flags 0 and HIDE_NOT_ALWAYS, toggleSoftInput shows a hidden keyboard and hides
        // a shown one, so running it while the keyboard is open closes it.
        inputManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
    }
};
