/*
 * On an "IMG_DOWN" broadcast, re-renders the group space description from its stored HTML through
 * the activity's imageGetter, so images fetched since the last render appear. Other actions are
 * ignored.
 */
package com.huawei.support.huaweiconnect.bbs.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.Html;

class ImageDownReceiver extends BroadcastReceiver {
    final GroupSpaceDetailActivity activity;
    ImageDownReceiver(GroupSpaceDetailActivity dest) {
        this.activity=dest;
    }
    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent.getAction().equals("IMG_DOWN")) {
            activity.groupspace_description.setText(Html.fromHtml(activity.content, activity.imageGetter, null));
        }
    }
}
