/*
 * Submits a report on a topic or one of its posts after checking that a reason was typed.
 */
package com.huawei.support.huaweiconnect.bbs.ui;

import android.view.View;

import com.huawei.support.huaweiconnect.R;
import com.huawei.support.huaweiconnect.common.dialog.CommonUtils;
import com.huawei.support.huaweiconnect.common.dialog.StringUtils2;

class ReportSubmitClickListener implements View.OnClickListener
{
	final ReportPostActivity activity;
	
	ReportSubmitClickListener(ReportPostActivity activity)
	{
		this.activity = activity;
	}
	@Override
    public void onClick(View v) {
        String reason = activity.reasonText.getText().toString().trim();
        // A reason that is blank after trimming is not sent; the topic_report_title string is
        // shown as a prompt instead.
        if (StringUtils2.isBlank(reason)) {
            CommonUtils.showMsg(activity.context, activity.getResources().getString(R.string.topic_report_title));
        } else {
            activity.showProgressDialog();
           // A postId of zero or less is replaced by the topic's own post id, and the change stays
           // on the activity for later submits.
           if (activity.postId <= 0) { //主帖传递一楼 
               activity.postId = activity.topicEntity.getPostId();  
            }
            
            activity.controller.sumbitReport(activity.topicEntity.getTopicId(), activity.postId,activity.topicEntity.getGroupSpaceId() , reason);
        }
    }
}
