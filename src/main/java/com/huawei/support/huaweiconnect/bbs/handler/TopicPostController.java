/*
 * Sends forum submissions to the server and reports the outcome back to the screen that made them:
 * new topics, replies to topics, replies to info comments, and topic shares. Each public method
 * builds a parameter map, appends an actionFlag query to the server URL from HttpContext, and
 * hands both to HttpUtil.post with an anonymous callback. The post and reply callbacks first close
 * the caller's progress dialog and clear its submit flag, then either notify the handler or set a
 * result and finish the activity. They also raise a tip through the inherited
 * sendHandleTipsMessage. Failures are toasted through ErrorCodeUtil.
 */
package com.huawei.support.huaweiconnect.bbs.handler;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.huawei.support.huaweiconnect.R;
import com.huawei.support.huaweiconnect.bbs.entity.GroupPostAttachDto;
import com.huawei.support.huaweiconnect.bbs.entity.GroupTopicDto;
import com.huawei.support.huaweiconnect.bbs.entity.TopicEntity;
import com.huawei.support.huaweiconnect.bbs.ui.PostReplyActivity;
import com.huawei.support.huaweiconnect.bbs.ui.PostTopicActivity;
import com.huawei.support.huaweiconnect.common.http.HttpContext;
import com.huawei.support.huaweiconnect.common.http.HttpResponeCallback;
import com.huawei.support.huaweiconnect.common.http.HttpUtil;
import com.huawei.support.huaweiconnect.common.utils.LogUtils;
import com.huawei.support.huaweiconnect.common.utils.StringUtils;
import com.huawei.support.huaweiconnect.service.ErrorCodeUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 论坛发帖的业务类
 */
public class TopicPostController extends AbstractController {
	/**
	 * Used only by sharePost's failure callback to log the code and message.
	 */
	private static LogUtils logger = LogUtils.getIns(TopicPostController.class);
	
	/**
	 * 返回帖子转发成功页面
	 */
	public static final int SHARE_TOPIC_POST_SUCCESS=100200;
	/**
	 * 返回帖子转发失败页面
	 */
	public static final int SHARE_TOPIC_POST_FAIL=100201;
	/**
	 * 帖子帖提示信息
	 */
	public static final int SHARE_TOPIC_POST_TIPS=200200;
	
	/**
	 * 帖子转发无权限
	 */
	public static final int SHARE_TOPIC_SHARE_TIPS_PERMISSION_FAIL=200300;
	
	
	/**
	 * Kept for sharePost, whose failure toast has no activity argument to use as a context.
	 */
	private Context context;
	
	/**
	 * The handler goes to AbstractController, and sendMessage and sharePost's failure path send to
	 * it.
	 */
	public TopicPostController(Context context, Handler handler) {
		super(handler);
		this.context = context;
	}
	
	/**
	 * 发布帖子
	 */
	public void postTopicData(GroupTopicDto groupTopic,
			List<GroupPostAttachDto> postAttachData,final PostTopicActivity activity) {
		String url = HttpContext.getContext().getServerUrl()+"?actionFlag=postnewthread";
		Map<String, Object> jsonParams = new HashMap<String, Object>();
		jsonParams.put("groupSpaceId", groupTopic.getGroupSpaceId());
		jsonParams.put("title", groupTopic.getTopicTitle());
		// The type id is sent only when the class is non-blank and not "all" in any letter case;
		// otherwise the integer 0 is sent, so "All", "" and null all become 0.
		if(StringUtils.isNoBlank(groupTopic.getTclass())&&
				!"all".equalsIgnoreCase(groupTopic.getTclass())){
			jsonParams.put("typeid", groupTopic.getTclass());
		}else{
			jsonParams.put("typeid", 0);
		}
		jsonParams.put("content", groupTopic.getContent());
		// A null list leaves out the attach key; an empty list is still sent.
		if(postAttachData!=null){
			jsonParams.put("attach", postAttachData);
		}
		// Both callbacks reset the progress dialog and submit flag before anything else, so the
		// form can be submitted again whichever way the request ends.
		HttpUtil.post(url, jsonParams, new HttpResponeCallback<JSONObject>() {
			public void onSuccess(JSONObject result) {
				activity.cancelProgressDialog();
				activity.setSubmitFlags(false);
				Bundle bundle = new Bundle();
				// Message 110 goes out with an empty Bundle, so the receiver gets a data object
				// rather than null.
				sendMessage(110,bundle);
				// 发送提示信息
				String tips = activity.getString(R.string.bbs_tips_topic_post_success);
				sendHandleTipsMessage(SHARE_TOPIC_POST_TIPS, tips);
			}
			public void onFail(int errorCode, String msg) {
				activity.cancelProgressDialog();
				activity.setSubmitFlags(false);
				//指令返回错误类型
				if(errorCode == 30606 || errorCode == 30605){
					ErrorCodeUtil.toastMsg(activity, ErrorCodeUtil.MESSAGE_POST_REPLY_TIME_LIMIT);
				}else{
					ErrorCodeUtil.toastMsg(activity, errorCode);
				}
			}
		});
	}
	
	/**
	 * 消息传递
	 * @param code
	 * @param bundle
	 */
	protected void sendMessage(int code, Bundle bundle) {
		// 获取消息对象
		Message msg = handler.obtainMessage(code);
		// A null bundle is allowed, and the message is then sent with no data attached.
		if(bundle!=null){
			// 设置消息携带的数据
			msg.setData(bundle);
		}
		// 发送消息
		handler.sendMessage(msg);
	}
	
	/**
	 * 发布回帖
	 */
	public void replyPostData(TopicEntity groupTopic,String contentText,
			int quotePostId,List<GroupPostAttachDto> postAttachData,final PostReplyActivity activity) {
		String url = HttpContext.getContext().getServerUrl()+"?actionFlag=postnewreply";
		Map<String, Object> jsonParams = new HashMap<String, Object>();
		jsonParams.put("groupSpaceId", groupTopic.getGroupSpaceId());
		jsonParams.put("title", groupTopic.getTopicTitle());
		// Only a positive quote id is sent as postId, with isfirst 0. For example, 0 or -1 sends
		// no postId and sets isfirst to 1.
		if(quotePostId>0){
			jsonParams.put("postId", quotePostId);
			jsonParams.put("isfirst", 0);
		}else{
			jsonParams.put("isfirst", 1);
		}
		jsonParams.put("topicId", groupTopic.getTopicId());
		jsonParams.put("content", contentText);
		if(postAttachData!=null){
			jsonParams.put("attach", postAttachData);
		}
		HttpUtil.post(url, jsonParams, new HttpResponeCallback<JSONObject>() {
			public void onSuccess(JSONObject result) {
				activity.cancelProgressDialog();
				activity.setSubmitFlags(false);
				 //发布成功后的回调 将是否成功的状态值存入intent 
		        Intent intent = new Intent();
		        intent.putExtra("commitStatus", true);
		        activity.setResult(Activity.RESULT_OK, intent);
		        activity.finish();
				// 发送提示信息
				String tips = activity.getString(R.string.bbs_tips_topic_reply_success);
				sendHandleTipsMessage(SHARE_TOPIC_POST_TIPS, tips);
			}
			public void onFail(int errorCode, String msg) {
				activity.cancelProgressDialog();
				activity.setSubmitFlags(false);
				//指令返回错误类型
				if(errorCode == 30606 || errorCode == 30605){
					ErrorCodeUtil.toastMsg(activity, ErrorCodeUtil.MESSAGE_POST_REPLY_TIME_LIMIT);
				}else{
					ErrorCodeUtil.toastMsg(activity, errorCode);
				}
			}
		});
	}
	
	/**
	 * 资讯评论回复
	 */
	public void replyPostInfoData(TopicEntity groupTopic,String contentText,
			int quotePostId,int isTopic,final PostReplyActivity activity) {
		String url = HttpContext.getContext().getServerUrl()+"?actionFlag=replyInfoTopic";
		Map<String, Object> jsonParams = new HashMap<String, Object>();
		// Unlike replyPostData, postId is always sent here, even when it is zero or negative, and
		// isTopic is passed through exactly as given.
		jsonParams.put("postId", quotePostId);
		jsonParams.put("isTopic", isTopic);
		jsonParams.put("topicId", groupTopic.getTopicId());
		jsonParams.put("content", contentText);

		HttpUtil.post(url, jsonParams, new HttpResponeCallback<JSONObject>() {
			public void onSuccess(JSONObject result) {
				activity.cancelProgressDialog();
				activity.setSubmitFlags(false);
				 //发布成功后的回调 将是否成功的状态值存入intent 
		        Intent intent = new Intent();
		        intent.putExtra("commitStatus", true);
		        activity.setResult(Activity.RESULT_OK, intent);
		        activity.finish();
				// 发送提示信息
				String tips = activity.getString(R.string.bbs_tips_topic_reply_success);
				sendHandleTipsMessage(SHARE_TOPIC_POST_TIPS, tips);
			}
			public void onFail(int errorCode, String msg) {
				activity.cancelProgressDialog();
				activity.setSubmitFlags(false);
				//指令返回错误类型
				if(errorCode == 30606 || errorCode == 30605){
					ErrorCodeUtil.toastMsg(activity, ErrorCodeUtil.MESSAGE_POST_REPLY_TIME_LIMIT);
				}else{
					ErrorCodeUtil.toastMsg(activity, errorCode);
				}
			}
		});
	}
	
	/**
	 * 帖子转发
	 */
	public void sharePost(int topicId,String userIds){
		String url=HttpContext.getContext().getServerUrl()+"?actionFlag=sharepost";
		Map<String, Object> jsonParams = new HashMap<String, Object>();
		jsonParams.put("topicId",topicId);
		// A null userIds leaves out the toUserIds key.
		if(userIds!=null){
			jsonParams.put("toUserIds", userIds);
		}
		HttpUtil.post(url, jsonParams, new HttpResponeCallback<JSONObject>() {
			@Override
			public void onSuccess(JSONObject object) {
				// Success raises the SHARE_TOPIC_POST_SUCCESS code with no tip text, and no
				// activity state is touched.
				sendHandleTipsMessage(SHARE_TOPIC_POST_SUCCESS, null);
			}
			@Override
			public void onFail(int errorCode, String msg) {		
				// Failure logs the error, toasts it with the stored context, and then sends
				// SHARE_TOPIC_POST_FAIL as an empty message so the screen can react.
				logger.e("code:"+errorCode+";msg:"+msg);
				ErrorCodeUtil.toastMsg(context, errorCode);
				handler.sendEmptyMessage(SHARE_TOPIC_POST_FAIL);
			}
		});

	}

}
