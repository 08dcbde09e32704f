/*
 * Resets the topic detail reply bar after a post succeeds and then reloads the posts. Messages
 * with any other what code are ignored.
 */
package com.huawei.support.huaweiconnect.bbs.ui;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.huawei.support.huaweiconnect.common.dialog.CommonUtils;

class PostSuccessHandler extends Handler {
    final BBSTopicDetailActivity activity;

    PostSuccessHandler(BBSTopicDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
        case 200200: {
            // msg.obj must be a String or null, because it is cast before being shown as the tip.
            String tipMsg = (String) msg.obj;
            CommonUtils.showMsg(this.activity, tipMsg);
            // Emptying both attachment lists and hiding every picture view and the dot makes the
            // next reply start without the previous attachments.
            this.activity.pictureAttachFiles.clear();
            this.activity.postAttachFiles.clear();
            this.activity.viewpagerView.setVisibility(View.GONE);
            this.activity.send_picture_type.setVisibility(View.GONE);
            this.activity.send_dot.setVisibility(View.GONE);
            this.activity.sendMsgBox.getInputBox().setText("");
            CommonUtils.closeInputMethod(this.activity);
            // The posts are fetched again last, through topicController, after the bar has been
            // reset.
            this.activity.topicController.obtainPostData(this.activity.topicData);
            break;
        }

        }
    }
}
