/*
 * Sends a subscribe or unsubscribe request for the current group space when the checkbox changes,
 * with isChecked choosing which. The reply goes to orderGroupSpaceHandler. The join check uses the
 * GroupSpace fixed at construction, not later reloads.
 */
package com.huawei.support.huaweiconnect.bbs.ui;

import android.widget.CompoundButton;

import com.huawei.support.huaweiconnect.bbs.entity.GroupSpace;
import com.huawei.support.huaweiconnect.bbs.request.GroupSpaceController;

/**
 * 普通订阅订阅勾选框点击事件监听
 */
class SubscriptionCheckListener implements CompoundButton.OnCheckedChangeListener {
    final GroupSpaceDetailActivity activity;
    private final GroupSpace data;

    SubscriptionCheckListener(GroupSpaceDetailActivity dest, GroupSpace data) {
        this.activity=dest;
        this.data = data;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (data.getIsJoin()) {
            GroupSpaceController controller = new GroupSpaceController(activity.orderGroupSpaceHandler);
            controller.obtainOrderOrCancelGroupspace(activity.currentGroupSpaceId, isChecked);
        }
    }
}
