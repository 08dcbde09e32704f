/*
 * Drives the group space detail screen from load results. Code 100 shows the refreshing view. Code
 * 103 hides it and fills the page from the parcelable "data" extra. Code 102 hides it, toasts any
 * error code and closes the activity.
 */
package com.huawei.support.huaweiconnect.bbs.ui;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.huawei.support.huaweiconnect.service.ErrorCode;

class MainHandler extends Handler {

    final GroupSpaceDetailActivity activity;
    MainHandler(GroupSpaceDetailActivity dest) {
        this.activity=dest;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 100:
                activity.refeshingView.setVisibility(View.VISIBLE);
                break;

            case 103:
                activity.refeshingView.setVisibility(View.GONE);
                // The loaded space is stored on the activity, so other listeners, such as the quit
                // button, read this same object later.
                activity.data = msg.getData().getParcelable("data");
                // open_info and open_dingyue are hidden only for a space with isopen 0 that the
                // user has not joined. An open space, or membership, shows them.
                if (activity.data.getIsopen() == 0 && !activity.data.getIsJoin()) {
                    activity.open_info.setVisibility(View.GONE);
                    activity.open_dingyue.setVisibility(View.GONE);
                } else {
                    activity.open_info.setVisibility(View.VISIBLE);
                    activity.open_dingyue.setVisibility(View.VISIBLE);
                }
                activity.groupspace_detail_content.setVisibility(View.VISIBLE);
                activity.initGroupSpaceInfo(activity.data);
                if (activity.hasCheckUserPrivilege == 1 && activity.memberNumForCheck > 0) {
                    activity.new_member_examine_icon.setVisibility(View.VISIBLE);
                }
                break;

            case 102:
                activity.refeshingView.setVisibility(View.GONE);
                if (msg.getData().containsKey("code")) {
                    ErrorCode.toastMsg(activity.context, msg.getData().getInt("code"));
                }
                activity.finish();
                break;
        }
    }
}
