/*
 * Handles the web page's request to reply to a post. It passes params to openPostReply when
 * replying is allowed and returns an empty string in every case.
 */
package com.huawei.support.huaweiconnect.bbs.ui;

import com.huawei.support.huaweiconnect.R;
import com.huawei.support.huaweiconnect.bbs.webview.NativeJSController.CallHandler;
import com.huawei.support.huaweiconnect.common.dialog.CommonUtils;

class PostReplyHandler implements CallHandler {
    final BBSTopicDetailActivity activity;

    PostReplyHandler(BBSTopicDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public String handle(String params) {
        // Uses the comment rule plus isNews, so news topics accept replies even when isJoined is
        // not 1 and goods is null.
        if (this.activity.isJoined == 1 || this.activity.goods != null
                || this.activity.isNews) {
            this.activity.openPostReply(params);
        } else {
            CommonUtils.showMsg(this.activity.mContext,
                    this.activity.getResources().getString(R.string.topic_can_not_reply));
        }
        return "";
    }
}
