/*
 * Global layout listener that copies the content view's height into the title bar's contentHeight
 * on its first call, then unregisters itself from the title bar's tree observer.
 */
package com.huawei.support.huaweiconnect.common.component.titlebar;

import android.view.View;
import android.view.ViewTreeObserver;

class ContentHeightListener implements ViewTreeObserver.OnGlobalLayoutListener {

    private final View contentView;
    final CommonTitleBar titleBar;

    ContentHeightListener(CommonTitleBar titleBar, View contentView) {
        this.titleBar = titleBar;
        this.contentView = contentView;
    }

    @Override
    public void onGlobalLayout() {
        titleBar.contentHeight = contentView.getHeight();
        titleBar.getViewTreeObserver().removeGlobalOnLayoutListener(this);
    }
}
