/*
 * Guards sending a reply on the topic detail screen. It turns away users who may not reply and
 * uses submitFlags so that only one upload-and-submit runs at a time.
 */
package com.huawei.support.huaweiconnect.bbs.ui;

import com.huawei.support.huaweiconnect.R;
import com.huawei.support.huaweiconnect.common.component.sendbox.MessageSender;
import com.huawei.support.huaweiconnect.common.dialog.CommonUtils;

class TopicSubmitSender implements MessageSender {
    final BBSTopicDetailActivity activity;

    TopicSubmitSender(BBSTopicDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean send(String html) {

        // Blocked only when isJoined is 0 and goods is null, so any other isJoined value passes.
        if (this.activity.isJoined == 0 && this.activity.goods == null) {
            CommonUtils.showMsg(this.activity.mContext,
                    this.activity.getResources().getString(R.string.topic_can_not_reply));
            return false;
        }
        // The flag is set before the upload starts and is cleared by ReplyHttpCallback.onFail or
        // by dismissing the upload dialog. While it is true, taps do nothing, and false is
        // returned either way.
        if (this.activity.submitFlags == false) {
            CommonUtils.closeInputMethod(this.activity);
            this.activity.submitFlags = true;
            this.activity.uploadAttachAndSubmitPost();
        }
        return false;
    }
}
