/*
 * Tracks a drag on the topic detail screen by writing raw screen coordinates into the activity and
 * passing move events to actionMove. Whether the touch is consumed is decided by the activity's
 * isClick field.
 */
package com.huawei.support.huaweiconnect.bbs.ui;

import android.view.MotionEvent;
import android.view.View;

class DragTouchListener implements View.OnTouchListener {
    final BBSTopicDetailActivity activity;

    DragTouchListener(BBSTopicDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        boolean onTouch = false;

        switch (event.getAction()) {
        // A press records its start point in both coordinate pairs and zeroes isClick, so each new
        // gesture starts out not consumed.
        case MotionEvent.ACTION_DOWN: {
            this.activity.myleft = (int) event.getRawX();
            this.activity.mytop = (int) event.getRawY();

            this.activity.lastX = (int) event.getRawX();
            this.activity.lastY = (int) event.getRawY();

            this.activity.isClick = 0;
            break;
        }
        case MotionEvent.ACTION_MOVE: {
            this.activity.actionMove(v, event);
            break;
        }
        }
        // The event is consumed only while isClick is nonzero, so a down event always returns
        // false because isClick was just zeroed.
        if (this.activity.isClick != 0) {
            onTouch = true;
        } else {
            onTouch = false;
        }
        return onTouch;
    }

}
