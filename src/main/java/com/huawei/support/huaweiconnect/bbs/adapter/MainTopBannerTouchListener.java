/*
 * Touch handler for the top banner that decides, during each gesture, whether the view two levels
 * up may take over the touch stream. It returns false for every event, so the banner itself still
 * receives the events and can handle clicks.
 */
package com.huawei.support.huaweiconnect.bbs.adapter;

import android.view.MotionEvent;
import android.view.View;

class MainTopBannerTouchListener implements View.OnTouchListener {
    /**
     * Downx
     */
    float downX = 0;
    /**
     * Downy
     */
    float downY = 0;
    /**
     * Movex
     */
    float moveX = 0;
    /**
     * Movey
     */
    float moveY = 0;
    final MainTopBannerAdapter adapter;

    MainTopBannerTouchListener (final MainTopBannerAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public boolean onTouch (View arg0, MotionEvent arg1) {

        switch (arg1.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = arg1.getX();
                downY = arg1.getY();
                arg0.getParent().getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_MOVE:

                moveX = arg1.getX() - downX;
                moveY = arg1.getY() - downY;
                // A mostly vertical drag longer than 15 pixels lets the grandparent intercept so
                // it can scroll; e.g. dx 5, dy 20 releases it, while dx 20, dy 10 or dx 3, dy 10
                // keeps it blocked.
                if (Math.abs(moveX) < Math.abs(moveY)) {
                    if (Math.abs(moveY) > 15) {
                        arg0.getParent().getParent().requestDisallowInterceptTouchEvent(false);
                    } else {
                        arg0.getParent().getParent().requestDisallowInterceptTouchEvent(true);
                    }
                } else {
                    arg0.getParent().getParent().requestDisallowInterceptTouchEvent(true);
                }

                break;
            case MotionEvent.ACTION_UP:
                arg0.getParent().getParent().requestDisallowInterceptTouchEvent(true);
                break;
            default:
                break;
        }
        return false;
    }
}
