/*
 * Loads a topic's posts page by page and records favorites and likes through the server, passing
 * each outcome to the Handler through send helpers inherited from AbstractController. Every
 * request is a post whose callback either forwards the reply to those helpers or, on failure,
 * toasts the error code and sends a loading-fail message. getTopicData and getPostData turn a
 * reply into topic or post-list messages, and the small send methods map like and favorite
 * outcomes to fixed what codes.
 */
package com.huawei.support.huaweiconnect.bbs.handler;

import android.content.Context;
import android.os.Handler;

import com.huawei.support.huaweiconnect.bbs.entity.GroupPostAttachDto;
import com.huawei.support.huaweiconnect.bbs.entity.TopicEntity;
import com.huawei.support.huaweiconnect.bbs.entity.TopicPost;
import com.huawei.support.huaweiconnect.common.http.HttpContext;
import com.huawei.support.huaweiconnect.common.http.HttpResponeCallback;
import com.huawei.support.huaweiconnect.common.http.HttpUtil;
import com.huawei.support.huaweiconnect.common.utils.LogUtils;
import com.huawei.support.huaweiconnect.common.utils.PatternUtils;
import com.huawei.support.huaweiconnect.service.ErrorCodeUtil;
import com.huawei.support.huaweiconnect.service.JsonUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class TopicDetailController extends AbstractController  {
	
	public static final String RESULT_TOPICT_POST_KEY = "topicPost";
	public static final String RESULT_TOPICT_CONTENT_KEY = "topicContent";
	public static final String RESULT_TOPICT_DATA_KEY = "data";
	public static final int ADD_FAVORITE_POST_SUCCESS = 900100;
	public static final int ADD_FAVORITE_POST_FAIL = 9001001;
	public static final int ADD_LIKES_POST_SUCCESS = 900200;
	public static final int MSG_LIKE_DATA_SUCCESS = 900; 
	public static final int MSG_LIKE_DATA_FAIL_SELF = 901;
	public static final int MSG_LIKE_DATA_FAIL_AGAIN = 902;
	/**
	 * Number of posts asked for per request, sent as size in both the first-page and next-page
	 * calls.
	 */
	private int pageSize = 10;
	private LogUtils logUtil = LogUtils.getIns(TopicDetailController.class);
	private Context ctx;

	public TopicDetailController(Context ctx, Handler handler) {
		super(handler);
		this.ctx = ctx;
	}

	public void obtainPostData(TopicEntity groupTopic) {
		Map<String, Object> jsonParams = new HashMap<String, Object>();
		// groupSpaceId is sent only when set here, while obtainPostNextData always puts it, even
		// if null.
		if (groupTopic.getGroupSpaceId() != null) {
			jsonParams.put("groupSpaceId", groupTopic.getGroupSpaceId());
		}
		jsonParams.put("topicId", groupTopic.getTopicId());
		jsonParams.put("size", pageSize);
		// The first page always starts at 0, and its whole reply is passed on unparsed.
		jsonParams.put("start", 0);

		HttpUtil.post(getPostUrl(), jsonParams, new HttpResponeCallback<JSONObject>() {

			@Override
			public void onSuccess(JSONObject result) {
				sendLoadItemDataMsg(result,0);
			}

			@Override
			public void onFail(int code, String msg) {
				ErrorCodeUtil.toastMsg(ctx, code);
				sendLoadingFailMsg(code, null);
			}

		});
	}

	public void obtainPostNextData(TopicEntity groupTopic,
			int startIndex) {
		Map<String, Object> jsonParams = new HashMap<String, Object>();
		jsonParams.put("groupSpaceId", groupTopic.getGroupSpaceId());
		jsonParams.put("topicId", groupTopic.getTopicId());
		jsonParams.put("size", pageSize);
		jsonParams.put("start", startIndex);

		HttpUtil.post(getPostUrl(), jsonParams, new HttpResponeCallback<JSONObject>() {

			@Override
			public void onSuccess(JSONObject result) {
				// Later pages are reduced to their data array by getPostData before reaching the
				// Handler.
				getPostData(result,true);
			}

			@Override
			public void onFail(int code, String msg) {
				ErrorCodeUtil.toastMsg(ctx, code);
				sendLoadingFailMsg(code, null);
			}

		});
	}

	private String getPostUrl() {
		return HttpContext.getContext().getServerUrl() + "?actionFlag=getpostlist";
	}

	public void getTopicData(JSONObject result) {
		try {
			// The topicContent object is required: without it a JSONException is thrown, which is
			// only logged, so no message is sent.
			TopicEntity topicResult = JsonUtils.ObjectParser(result.getJSONObject(RESULT_TOPICT_CONTENT_KEY),TopicEntity.class);
			// Without a topicPost object the parsed topic is dropped and nothing is sent.
			if (result.has(RESULT_TOPICT_POST_KEY)) {
				TopicPost postPost = JsonUtils.ObjectParser(result.getJSONObject(RESULT_TOPICT_POST_KEY),TopicPost.class);
				List<GroupPostAttachDto> attachs = postPost.getAttachs();
				List<GroupPostAttachDto> imageAttach = new ArrayList<GroupPostAttachDto>() ;
				int videoFlags = 0 ;
				if(attachs != null && attachs.size() > 0){
					for(GroupPostAttachDto item : attachs) {
						// videoFlags is stored after each match, so it ends equal to the number of
						// video attachments; three attachments of which two match leave it at 2,
						// and a topic with none keeps whatever value the parsed entity had.
						if(PatternUtils.isVideoAttach(item.getName())){
							videoFlags ++ ;
							topicResult.setVideoFlags(videoFlags) ;
						} 
						// Every attachment, video or not, is kept in the list set back on the
						// topic.
						imageAttach.add(item) ;
					}
					// attachs is replaced only when the post has at least one attachment.
					topicResult.setAttachs(imageAttach) ;
				}
				sendLoadItemDataMsg(topicResult, 0) ;				
			}
		} catch (JSONException e) {
			logUtil.d(" JSONException ");
		}
	}

	public void getPostData(JSONObject result,boolean isAppend) {
			try {
				// The data array is sent on as its JSON text; a missing or non-array data key
				// sends a loading-finish message instead.
				sendAppendListDataMsg(result.getJSONArray(RESULT_TOPICT_DATA_KEY).toString(), 0) ;
			} catch (JSONException e) {
				sendLoadingFinishMsg();
			}	
	}

	public void addFavoritePost(String userId, int topicId, String title) {
		String url = HttpContext.getContext().getServerUrl() + "?actionFlag=favorite";
		Map<String, Object> jsonParams = new HashMap<String, Object>();
		jsonParams.put("topicId", topicId);

		HttpUtil.post(url, jsonParams, new HttpResponeCallback<JSONObject>() {

			@Override
			public void onSuccess(JSONObject result) {
				// Any successful reply counts as a saved favorite, whatever its content.
				sendFavoriteSuccessMessage();
			}

			@Override
			public void onFail(int code, String msg) {
				ErrorCodeUtil.toastMsg(ctx, code);
				sendLoadingFailMsg(code, null);
			}

		});
	}

	public void addLikesPost(String userId, int topicId) {
		String url = HttpContext.getContext().getServerUrl() + "?actionFlag=addRecommend";
		Map<String, Object> jsonParams = new HashMap<String, Object>();
		jsonParams.put("topicId", topicId);

		HttpUtil.post(url, jsonParams, new HttpResponeCallback<JSONObject>() {

			@Override
			public void onSuccess(JSONObject result) {
				// As with favorites, any reply body is treated as a successful like.
				sendLikeSuccessMessage();
			}

			@Override
			public void onFail(int code, String msg) {
				ErrorCodeUtil.toastMsg(ctx, code);
				sendLoadingFailMsg(code, null);
			}

		});

	}
	public void sendleLikeFailSelfMessage() {
		sendHandleTipsMessage(MSG_LIKE_DATA_FAIL_SELF, null);
	}
	public void sendleLikeFailAgainMessage() {
		sendHandleTipsMessage(MSG_LIKE_DATA_FAIL_AGAIN, null);
	}

	
	public void sendLikeSuccessMessage() {
		sendHandleTipsMessage(MSG_LIKE_DATA_SUCCESS, null);
	}
	
	public void sendFavoriteSuccessMessage() {
		sendHandleTipsMessage(ADD_FAVORITE_POST_SUCCESS, null);
	}
	
	public void sendFavoriteFailMessage() {
		sendHandleTipsMessage(ADD_FAVORITE_POST_FAIL, null);
	}

}
