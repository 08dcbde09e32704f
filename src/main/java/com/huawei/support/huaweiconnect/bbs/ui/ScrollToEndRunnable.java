/*
 * Scrolls the activity's scroll view right by itemWidth pixels each time it runs.
 */
package com.huawei.support.huaweiconnect.bbs.ui;

class ScrollToEndRunnable implements Runnable {

    final GroupSpaceInviteActivity activity;

    ScrollToEndRunnable(GroupSpaceInviteActivity dest) {
        this.activity=dest;
    }

    @Override
    public void run() {
        activity.scroll.scrollBy(activity.itemWidth, 0);
    }
}
