/*
 * Sends reply html by queuing a "replyInfoTopic" task on the activity's executor, with
 * handlerReply receiving the result.
 */
package com.huawei.support.huaweiconnect.bbs.ui;

import com.huawei.support.huaweiconnect.common.component.sendbox.MessageSender;
import com.huawei.support.huaweiconnect.common.dialog.ServiceCallTask;

class TopicReplySender implements MessageSender {
    final BBSTopicDetailActivity activity;

    TopicReplySender(BBSTopicDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean send(String html) {
        // postId is reset to 0 before being passed, so every reply sent here carries 0 and leaves
        // the activity's postId at 0.
        this.activity.postId = 0;
        ServiceCallTask replyInfoTask = new ServiceCallTask("replyInfoTopic", this.activity,
                this.activity.handlerReply, null, this.activity.topicData.getTopicId(), 1, this.activity.postId, html);
        this.activity.executorService.execute(replyInfoTask);
        // Returns false at once; the outcome arrives later as a message.
        return false;
    }
}
