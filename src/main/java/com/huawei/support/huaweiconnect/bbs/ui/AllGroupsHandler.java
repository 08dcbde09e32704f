/*
 * Applies results from background work to the shared AllGroupsActivity on the thread this
 * handler's looper belongs to. Each message's what code picks the change: clearing the search box,
 * showing the progress dialog and loading view, ending them with an optional error toast, or
 * ending them and passing the message to one of three list setters. The setter is chosen by the
 * Bundle's "key" string, and unknown codes or keys are ignored.
 */
package com.huawei.support.huaweiconnect.bbs.ui;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.huawei.support.huaweiconnect.common.dialog.StringUtils2;
import com.huawei.support.huaweiconnect.service.ErrorCode;

/** AllGroupsHandler 用来处理 访问网络 之后接收到的消息 **/
class AllGroupsHandler extends Handler {
    final AllGroupsActivity activity;

    AllGroupsHandler(AllGroupsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
        // Only clears the search text and leaves loading state alone.
        case 18: {
            this.activity.editText.setText("");
            break;
        }
        // Starts both indicators; a later 102 or 1011 message stops them.
        case 100: {
            this.activity.showProgressDialog();
            this.activity.loadViewUtil.startLoading();
            break;
        }
        case 102: {
            this.activity.cancelProgressDialog();
            this.activity.loadViewUtil.endLoading();
            this.activity.dataListView.stop(-1);
            Bundle faileData = msg.getData();
            // Bundle.getInt returns 0 for a missing key, so checking containsKey first means a
            // failure without a code shows no toast.
            if (faileData.containsKey("code")) {
                int code = msg.getData().getInt("code");
                ErrorCode.toastMsg(this.activity.context, code);
            }
            break;
        }
        case 1011: {
            this.activity.cancelProgressDialog();
            this.activity.loadViewUtil.endLoading();
            Bundle data = msg.getData();
            String key = data.getString("key");
            // A null or blank key, or one not matched below, still ends loading but updates no
            // list.
            if (StringUtils2.isNoBlank(key)) {
                if (key.equals("getAllGs")) {
                    this.activity.setGroupSpaceList(msg);
                } else if (key.equals("getSearchTopic")) {
                    this.activity.setTopicEntityList(msg);
                } else if (key.equals("getSearchFriendList")) {
                    this.activity.setContactMemberList(msg);
                }
            }
            break;
        }
        }
    }
}
