/*
 * Handles the outcome of a reply request on the topic detail screen. Success clears and hides the
 * send box and fetches the topic again, while failure shows a toast for the error code.
 */
package com.huawei.support.huaweiconnect.bbs.ui;

import android.os.Handler;
import android.os.Message;

import com.huawei.support.huaweiconnect.R;
import com.huawei.support.huaweiconnect.common.dialog.CommonUtils;
import com.huawei.support.huaweiconnect.common.dialog.ServiceCallTask;
import com.huawei.support.huaweiconnect.service.ErrorCode;

class TopicReplyHandler extends Handler {
    final BBSTopicDetailActivity activity;

    TopicReplyHandler(BBSTopicDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
        case 1011: {
            CommonUtils.showMsg(this.activity.mContext,
                    this.activity.getResources().getString(R.string.bbs_tips_topic_reply_success));
            this.activity.sendMsgBox.setInputTxt("");
            this.activity.sendMsgBox.hideandrequest();
            // The refetch uses "getInfoTopic" with 0 and 10, the same call TopicWebViewClient
            // makes for news. Its result goes to the activity's main handler, not to this one.
            ServiceCallTask mTask = new ServiceCallTask("getInfoTopic", this.activity,
                    this.activity.handler, null, this.activity.topicData.getTopicId(),
                    0, 10);
            this.activity.executorService.execute(mTask);
            break;
        }
        case 102: {
            // The key is checked first because a missing code would read as 0.
            if (msg.getData().containsKey("code")) {
                int errorCode = msg.getData().getInt("code");
                ErrorCode.toastMsg(this.activity.mContext, errorCode);
            }
            break;
        }
        }
    }
}
