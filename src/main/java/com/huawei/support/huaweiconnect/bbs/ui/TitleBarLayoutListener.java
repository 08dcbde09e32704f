/*
 * Once the title bar is laid out, shrinks the type popup's height by the title bar height and by
 * the visible frame's top offset.
 */
package com.huawei.support.huaweiconnect.bbs.ui;

import android.graphics.Rect;
import android.view.ViewTreeObserver;

class TitleBarLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener{
    
    final GroupSpaceTopicListActivity topicListActivity;
    
    TitleBarLayoutListener(GroupSpaceTopicListActivity activity){
        this.topicListActivity = activity;
    }
    
    @Override
    public void onGlobalLayout() {
        int height = topicListActivity.titleBar.getHeight();
        Rect frame = new Rect();
        topicListActivity.titleBar.getWindowVisibleDisplayFrame(frame);
        // The listener is removed before resizing, so the subtraction happens only once. For
        // example, popup 1920, title 144 and frame.top 72 give 1704.
        topicListActivity.titleBar.getViewTreeObserver().removeGlobalOnLayoutListener(this);
        topicListActivity.popWindow.setHeight(topicListActivity.popWindow.getHeight() - height - frame.top);

    }

}
