/*
 * Sends a comment from PostCommentActivity. Blank input shows the empty-reply tip. Otherwise the
 * progress dialog is shown and controller.replyCommentData gets the topic, the untrimmed text and
 * a quote id.
 */
package com.huawei.support.huaweiconnect.bbs.ui;

import android.view.View;
import android.view.View.OnClickListener;

import com.huawei.support.huaweiconnect.R;
import com.huawei.support.huaweiconnect.common.dialog.CommonUtils;
import com.huawei.support.huaweiconnect.common.dialog.StringUtils2;

class PostCommentSubmitClickListener implements OnClickListener {

	final PostCommentActivity activity;

	PostCommentSubmitClickListener(PostCommentActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		String inputContent = activity.replyInput.getText().toString();
		if (StringUtils2.isBlank(inputContent)) {
			String msg = activity.getString(R.string.bbs_tips_topic_content_empty_reply);
			CommonUtils.showMsg(activity, msg);
		} else {
			/*按钮展示进度*/
			activity.showProgressDialog();

			// 0 stands for no quoted post. When a referencePost exists, its id is sent instead.
			int quotePostId = 0;
			// 如果存在引用贴子
			if (activity.referencePost != null) {
				quotePostId = activity.referencePost.getPostId();
			}

			/*发送回复信息*/
			activity.controller.replyCommentData(activity.referenceTopic, inputContent, quotePostId,
					activity);
		}
	}

}
