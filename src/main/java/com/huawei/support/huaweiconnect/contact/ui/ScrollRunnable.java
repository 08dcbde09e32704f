/*
 * Scrolls the selected-member strip right by one chip width; addUser posts it 300 ms after adding
 * a chip.
 */
package com.huawei.support.huaweiconnect.contact.ui;

/**
 * 容器，滚轮执行
 */
class ScrollRunnable implements Runnable {
    final SelectMemsActivity activity;

    ScrollRunnable(SelectMemsActivity switchOptionActivity) {
        activity = switchOptionActivity;
    }

    @Override
    public void run() {
        activity.scroll.scrollBy(activity.itemWidth, 0);
    }
}
