/*
 * Runnable that ShowInputScrollTask posts through its handler after asking for the keyboard; it
 * calls fullScroll(130) on the stored BounceScrollView.
 */
package com.huawei.support.huaweiconnect.common.dialog;

import com.huawei.support.huaweiconnect.common.component.viewutils.BounceScrollView;

class UserSession implements Runnable
{
    final ShowInputScrollTask outer;
    private final BounceScrollView scrollView;

    UserSession(ShowInputScrollTask task, BounceScrollView scroll)
    {
        this.outer = task;
        this.scrollView = scroll;
    }

    @Override
    public void run()
    {
        // 滚动到底部
        this.scrollView.fullScroll(130);
    }
}
