/*
 * Continues a topic post after the attachment upload. Success adds the uploaded results to the
 * image list and submits the topic, while failure toasts the error and clears submitFlags so that
 * posting can be retried.
 */
package com.huawei.support.huaweiconnect.bbs.ui;

import com.huawei.support.huaweiconnect.bbs.entity.GroupTopicDto;
import com.huawei.support.huaweiconnect.common.http.ResponseCallback;
import com.huawei.support.huaweiconnect.common.http.upload.UploadResult;
import com.huawei.support.huaweiconnect.service.ErrorCode;

import java.util.ArrayList;

class PostTopicUploadCallback implements ResponseCallback<UploadResult>
{
    final PostTopicActivity activity;
    private final GroupTopicDto groupTopic;
    private final ArrayList postImageAttachs;
    
    PostTopicUploadCallback(PostTopicActivity activity, ArrayList postImageAttachs, GroupTopicDto groupTopic)
    {
        this.activity = activity;
        this.postImageAttachs = postImageAttachs;
        this.groupTopic = groupTopic;
    }

    @Override
    public void onFail(int error, String message)
    {
        activity.cancelProgressDialog();
        ErrorCode.toastMsg(activity, error);
        activity.submitFlags = false;
        
    }

    @Override
    public void onSuccess(UploadResult data)
    {
        activity.showProgressDialog();
        postImageAttachs.addAll(data.getResult());
        activity.setDomainEntity();
        // isAllowForward becomes 1 or 0 from allowTransmit; a did of "-1" gives flag 0 and id -1,
        // and any other numeric did gives flag 1 and that id.
        activity.controller.postTopicData(groupTopic, postImageAttachs, activity, activity.isAllowForward = activity.allowTransmit.isChecked()?1:0,activity.domainEntity.getDid().equals("-1")?0:1,
                Integer.valueOf(activity.domainEntity.getDid()));
    }

}
