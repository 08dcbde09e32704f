/*
 * Builds and sends the forum submission requests: a new topic, a comment on a post, a reply to a
 * topic, a reply info, and a share. Each one fills a parameter map and sends it to the configured
 * server URL with a fixed actionFlag query. Comments go by GET and the rest by POST. Each request
 * passes a callback object that receives this helper, so results come back as Handler messages
 * through sendMessage or the inherited sendHandleTipsMessage. The helper keeps the Context and
 * Handler given at construction, and it reports outcomes only through those callbacks.
 */
package com.huawei.support.huaweiconnect.bbs.request;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.huawei.support.huaweiconnect.bbs.entity.FailCallback;
import com.huawei.support.huaweiconnect.bbs.entity.GroupPostAttachDto;
import com.huawei.support.huaweiconnect.bbs.entity.GroupTopicDto;
import com.huawei.support.huaweiconnect.bbs.entity.TopicEntity;
import com.huawei.support.huaweiconnect.bbs.ui.PostCommentActivity;
import com.huawei.support.huaweiconnect.bbs.ui.PostReplyActivity;
import com.huawei.support.huaweiconnect.bbs.ui.PostTopicActivity;
import com.huawei.support.huaweiconnect.common.dialog.LogUtil;
import com.huawei.support.huaweiconnect.common.dialog.StringUtils2;
import com.huawei.support.huaweiconnect.common.component.activityutils.EditableActivity;
import com.huawei.support.huaweiconnect.common.http.GroupSpaceConfig;
import com.huawei.support.huaweiconnect.common.http.HttpRequests;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 功能描述 : 论坛提交请求类<br>
 */
public class BbsHelper extends HandlerMessageSender {

	/**
	 * Evaluates to 100201, one above the success code.
	 */
	public static final int SHARE_TOPIC_POST_FAIL = 100200 + 1;
	public static final int SHARE_TOPIC_POST_SUCCESS = 100200;
	/**
	 * The three reply and topic callbacks in this package send their localized success text under
	 * this code.
	 */
	public static final int SHARE_TOPIC_POST_TIPS = 200200;
	public static final int SHARE_TOPIC_SHARE_TIPS_PERMISSION_FAIL = 200300;

	static LogUtil logger = LogUtil.getIns(BbsHelper.class);

	Context context;

	public BbsHelper(Context context, Handler handler) {
		super(handler);
		this.context = context;
	}

	/**
	 * 发表新主题
	 * 
	 * @param groupTopic
	 * @param attachments
	 * @param activity
	 * @param isAllowForward
	 * @param isRequirement
	 * @param domainId
	 */
	public void postTopicData(GroupTopicDto groupTopic,
			List<GroupPostAttachDto> attachments, PostTopicActivity activity,
			int isAllowForward, int isRequirement, int domainId) {
		String url = GroupSpaceConfig.getContext()
				.getServerUrl() + "?actionFlag=postnewthread";
		Map<String, Object> postParams = new HashMap<String, Object>();

		postParams.put("groupSpaceId", groupTopic.getGroupSpaceId());
		postParams.put("title", groupTopic.getTopicTitle());
		postParams.put("isAllowForward", isAllowForward);
		postParams.put("isRequirement", isRequirement);
		postParams.put("domainId", domainId);

		// The category goes to the server only when it is non-blank and not "all" (any case).
		// Otherwise the integer 0 is sent. For example, "12" is sent as "12", while "All" or ""
		// becomes 0.
		if (StringUtils2.isNoBlank(groupTopic.getTclass())
				&& !"all".equalsIgnoreCase(groupTopic.getTclass())) {
			postParams.put("typeid", groupTopic.getTclass());
		} else {
			postParams.put("typeid", 0);
		}
		// 贴子内容
		postParams.put("content", groupTopic.getContent());
		// When there are no attachments the "attach" key is left out entirely rather than sent
		// empty.
		if (attachments != null) {
			postParams.put("attach", attachments);
		}
		HttpRequests.post(url, postParams,
				new PostTopicCallback(this, activity));
	}

	/**
	 * 回复评论
	 * 
	 * @param topicDto
	 * @param content
	 * @param pid
	 * @param activity
	 */
	public void replyCommentData(TopicEntity topicDto, String content,
			int pid, PostCommentActivity activity) {
		String url = GroupSpaceConfig.getContext()
				.getServerUrl() + "?actionFlag=commentPost";
		Map<String, Object> postParams = new HashMap<String, Object>();

		postParams.put("topicId", topicDto.getTopicId());
		postParams.put("postId", pid);
		// 贴子内容
		postParams.put("content", content);
		// Unlike the other submissions, comments are sent with GET, and the same parameter map is
		// passed.
		HttpRequests.get(url, postParams,
				new PostCommentCallback(this, activity));
	}

	/**
	 * 回复贴子
	 * 
	 * @param topicDto
	 * @param content
	 * @param quotePostId
	 * @param attachments
	 * @param editableActivity
	 * @param failCallback
	 */
	public void replyPostData(TopicEntity topicDto, String content,
			int quotePostId, List<GroupPostAttachDto> attachments,
			EditableActivity editableActivity, FailCallback failCallback) {
		String url = GroupSpaceConfig.getContext()
				.getServerUrl() + "?actionFlag=postnewreply";
		Map<String, Object> postParams = new HashMap<String, Object>();

		postParams.put("groupSpaceId", topicDto.getGroupSpaceId());
		postParams.put("title", topicDto.getTopicTitle());
		// A positive quotePostId means quoting a post, which sends postId with isfirst 0. Zero or
		// a negative value sends isfirst 1 and no postId. ReplyPostCallback receives the same
		// value and finishes the activity only when it is positive.
		if (quotePostId > 0) {
			// 引用回复
			postParams.put("postId", quotePostId);
			postParams.put("isfirst", 0);
		} else {
			// 直接评论
			postParams.put("isfirst", 1);
		}
		postParams.put("topicId", topicDto.getTopicId());
		// 贴子内容
		postParams.put("content", content);
		if (attachments != null) {
			postParams.put("attach", attachments);
		}
		HttpRequests.post(url, postParams,
				new ReplyPostCallback(this, editableActivity, failCallback,
						quotePostId));
	}

	/**
	 * 回复信息
	 * 
	 * @param topicDto
	 * @param content
	 * @param postId
	 * @param isTopic
	 * @param activity
	 */
	public void replyPostInfoData(TopicEntity topicDto, String content,
			int postId, int isTopic, PostReplyActivity activity) {
		String url = GroupSpaceConfig.getContext()
				.getServerUrl() + "?actionFlag=replyInfoTopic";
		Map<String, Object> postParams = new HashMap<String, Object>();
		postParams.put("postId", postId);
		postParams.put("isTopic", isTopic);
		postParams.put("topicId", topicDto.getTopicId());
		// 贴子内容
		postParams.put("content", content);
		HttpRequests.post(url, postParams, new ReplyInfoCallback(
				this, activity));
	}

	/**
	 * Used by the callbacks for outcomes that carry a Bundle. The Bundle is attached only when
	 * non-null, and PostTopicCallback passes an empty one with message 110.
	 */
	protected void sendMessage(int messageType, Bundle data) {
		Message msg = handler.obtainMessage(messageType);
		if (data != null) {
			msg.setData(data);
		}
		handler.sendMessage(msg);
	}

	/**
	 * 分享主题或贴子
	 * 
	 * @param topicId
	 * @param toUserIds
	 */
	public void sharePost(final int topicId, final String toUserIds) {
		String url = GroupSpaceConfig.getContext()
				.getServerUrl() + "?actionFlag=sharepost";
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("topicId", topicId);
		// A null recipient list leaves "toUserIds" out of the request.
		if (toUserIds != null) {
			params.put("toUserIds", toUserIds);
		}
		HttpRequests.post(url, params, new PostTipsCallback(this));
	}

}
