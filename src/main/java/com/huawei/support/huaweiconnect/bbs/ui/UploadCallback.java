/*
 * Continues a reply after the attachment upload in PostReplyActivity, carrying the text and quote
 * id captured at submit time.
 */
package com.huawei.support.huaweiconnect.bbs.ui;

import com.huawei.support.huaweiconnect.common.http.ResponseCallback;
import com.huawei.support.huaweiconnect.common.http.upload.UploadResult;
import com.huawei.support.huaweiconnect.service.ErrorCode;

class UploadCallback implements ResponseCallback<UploadResult> {

	final PostReplyActivity activity;

	private final String inputContent;

	private final int quotePostId;

	UploadCallback(PostReplyActivity activity, String inputContent, int quotePostId) {
		this.activity = activity;
		this.inputContent = inputContent;
		this.quotePostId = quotePostId;
	}

	/**
	 * On failure the dialog is closed and submitFlags is cleared so the button works again.
	 * ErrorCode then shows a message for errorType.
	 */
	@Override
	public void onFail(int errorType, String errorMsg) {

		// 关闭进度提示
		activity.cancelProgressDialog();

		// 置空
		activity.submitFlags = false;

		// 根据返回错误码提示不同信息
		ErrorCode.toastMsg(activity, errorType);
	}

	/**
	 * On success the reply is sent with the trimmed text and the upload result, with
	 * activity.callback passed along.
	 */
	@Override
	public void onSuccess(UploadResult result) {
		//显示进度提示
		activity.showProgressDialog();

		activity.controller.replyPostData(activity.referenceTopic, inputContent.trim(), quotePostId,
				result.getResult(), activity, activity.callback);
	}
}
