/*
 * Handles the web page's request to comment on a post. It opens the native comment flow only when
 * commenting is allowed, and the page always gets an empty string back.
 */
package com.huawei.support.huaweiconnect.bbs.ui;

import com.huawei.support.huaweiconnect.R;
import com.huawei.support.huaweiconnect.bbs.webview.NativeJSController.CallHandler;
import com.huawei.support.huaweiconnect.common.dialog.CommonUtils;

class PostCommentHandler implements CallHandler {
    final BBSTopicDetailActivity activity;

    PostCommentHandler(BBSTopicDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public String handle(String params) {
        // Commenting is allowed when isJoined is exactly 1 or a goods object is set. Otherwise a
        // toast says the topic cannot be commented on.
        if (this.activity.isJoined == 1 || this.activity.goods != null) {
            this.activity.openPostComment(params);
        } else {
            CommonUtils.showMsg(this.activity.mContext,
                    this.activity.getResources().getString(R.string.topic_can_not_comment));
        }
        return "";
    }
}
