/*
 * Loads a group space's category list and one page of its topics from the server on one background
 * thread, and reports progress to a Handler. obtainIndexCategory and obtainIndexTopic first post a
 * loading message on the caller's thread, then queue a CategoryLoadTask or TopicLoadTask. Those
 * tasks call back into loadCategory or loadTopic and send the success or fail message with a
 * Bundle through sendMessage. Because the executor has a single thread, queued loads run one at a
 * time in the order they were submitted.
 */
package com.huawei.support.huaweiconnect.bbs.request;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.huawei.support.huaweiconnect.bbs.entity.GroupSpaceCategoryDto;
import com.huawei.support.huaweiconnect.bbs.entity.TopicEntity;
import com.huawei.support.huaweiconnect.bbs.entity.TopicType;
import com.huawei.support.huaweiconnect.common.dialog.LogUtil;
import com.huawei.support.huaweiconnect.common.dialog.StringUtils2;
import com.huawei.support.huaweiconnect.common.http.GroupSpaceConfig;
import com.huawei.support.huaweiconnect.service.ErrorCode;
import com.huawei.support.huaweiconnect.service.GsServiceClient;
import com.huawei.support.huaweiconnect.service.JsonUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Category, index topic
 * 
 */
public class CategoryIndexController {

	private LogUtil logUtil = LogUtil.getIns(CategoryIndexController.class);
	private Context context;
	private Handler handler;
	/**
	 * One worker thread, so a topic load queued after a category load waits for it to finish.
	 */
	private final ExecutorService executorService = Executors
			.newSingleThreadExecutor();

	public CategoryIndexController(Handler handler, Context context) {
		this.handler = handler;
		this.context = context;
	}

	/**
	 * The loading codes are posted before a task is queued, and the success and fail codes are
	 * posted by the task when it ends.
	 */
	public static final int TOPIC_LOAD_SUCCESS = 2001;
	public static final int TOPIC_LOADING = 200;
	public static final int TOPIC_LOAD_FAIL = 2002;

	public static final int CATEGORY_LOAD_SUCCESS = 1001;
	public static final int CATEGORY_LOADING = 100;
	public static final int CATEGORY_LOAD_FAIL = 1002;

	/**
	 * Returns null when the text does not parse or lacks either "success" or "data". In that case
	 * a "status" field, if present, is shown through ErrorCode.toastMsg. Otherwise it fills the
	 * given map, adding each optional field only when the response has it. A field that is present
	 * but of the wrong type throws JSONException after earlier entries are already in the map.
	 */
	private Map<String, Object> getJsonData(Map<String, Object> data,
			String jsonStr) throws JSONException {
		JSONObject jsonObj = JsonUtils.jsonObjectFormat(jsonStr);
		if (jsonObj == null || !(jsonObj.has("success") && jsonObj.has("data"))) {
			if ((jsonObj != null) && (jsonObj.has("status"))) {
				int status = jsonObj.getInt("status");
				ErrorCode.toastMsg(context, status);
			}
			data = null;
		} else {
			if (jsonObj.has("administrator")) {
				JSONObject jsonObject = jsonObj.getJSONObject("administrator");
				// "username" is read only when "uid" exists; if "username" is missing, getString
				// throws.
				if ((jsonObject != null) && (jsonObject.has("uid"))) {
					data.put("managerId", jsonObject.getString("uid"));
					data.put("managerName", jsonObject.getString("username"));
				}
			}
			if (jsonObj.has("isJoined")) {
				data.put("isJoined", jsonObj.getInt("isJoined"));
			}

			if (jsonObj.has("hasCheckUserPrivilege")) {
				data.put("hasCheckUserPrivilege",
						jsonObj.getInt("hasCheckUserPrivilege"));
			}

			if (jsonObj.has("memberNumForCheck")) {
				data.put("memberNumForCheck",
						jsonObj.getInt("memberNumForCheck"));
			}

			// Always true in this branch, since the outer check already required "data".
			if (jsonObj.has("data")) {
				JSONArray jsonTopics = jsonObj.getJSONArray("data");
				List<TopicEntity> topics = JsonUtils.listParser(jsonTopics,
						TopicEntity.class);
				data.put("data", topics);
			}
			if (jsonObj.has("groupInfo")) {
				JSONObject jsonObject = jsonObj.getJSONObject("groupInfo");
				if (jsonObject != null) {
					data.put("membernum", jsonObject.getString("membernum"));
					data.put("groupSpaceName",
							jsonObject.getString("groupSpaceName"));
					data.put("description", jsonObject.getString("description"));
					data.put("topicNum", jsonObject.getString("topicNum"));
					data.put("groupSpaceLogo",
							jsonObject.getString("groupSpaceLogo"));
				}
			}
			if (jsonObj.has("typelist")) {
				JSONArray jsonTopicsTypes = jsonObj.getJSONArray("typelist");
				List<TopicType> topicTypes = JsonUtils.listParser(
						jsonTopicsTypes, TopicType.class);
				data.put("typelist", topicTypes);
			}
		}
		return data;
	}

	/**
	 * Makes a synchronous request on the calling thread, which is the executor thread when reached
	 * from CategoryLoadTask. It returns null for a blank or unparsable response, for a response
	 * without "success" or "data", or on JSONException. Otherwise it returns the parsed list.
	 */
	protected List<GroupSpaceCategoryDto> loadCategory(String groupSpaceId) {
		List<GroupSpaceCategoryDto> categories = null;
		try {
			String url = GroupSpaceConfig.getContext()
					.getServerUrl() + "?actionFlag=getCategoryByGroupId";
			Map<String, Object> params = new HashMap();
			params.put("groupSpaceId", groupSpaceId);
			String jsonStr = GsServiceClient.getDataFromServer(
					url, params);
			if (!(StringUtils2.isBlank(jsonStr))) {
				JSONObject jsonObj = JsonUtils
						.jsonObjectFormat(jsonStr);
				if (jsonObj == null) {
					return categories;
				}
				// Only the presence of "success" is tested, not its value. For example,
				// {"success":false,"data":[]} still yields an empty list.
				if (jsonObj.has("success")) {
					boolean success = jsonObj.has("data");
					if (success) {
						if (jsonObj.has("data")) {
							JSONArray categoryArray = jsonObj
									.getJSONArray("data");
							List<GroupSpaceCategoryDto> categoryList = JsonUtils
									.listParser(categoryArray,
											GroupSpaceCategoryDto.class);
							categories = categoryList;
						}
					}
				}
			}
			return categories;
		} catch (JSONException e) {
			logUtil.d(" JSONException ");
		}
		return null;
	}

	/**
	 * Returns null only for a blank response or one rejected by getJsonData. On a JSONException it
	 * returns the original map with whatever entries getJsonData had already put there, because
	 * the reassignment below never happens.
	 */
	protected Map<String, Object> loadTopic(String groupId, String typeid,
			String orderBy, int start, int size) {
		Map<String, Object> hashMapData = new HashMap<String, Object>();
		try {
			StringBuilder urlBuilder = new StringBuilder()
					.append(GroupSpaceConfig.getContext().getServerUrl())
					.append("?actionFlag=getforumdisplay");
			Map<String, Object> params = new HashMap<String, Object>();
			params.put("groupSpaceId", groupId);
			// 查询起始id
			params.put("start", start);
			// 查询最大数量
			params.put("size", size);
			//类型
			params.put("typeid", typeid);
			params.put("orderBy", orderBy);

			String jsonStr = GsServiceClient.getDataFromServer(
					urlBuilder.toString(), params);

			if (StringUtils2.isBlank(jsonStr)) {
				return null;
			}
			hashMapData = this.getJsonData(hashMapData, jsonStr);
		} catch (JSONException e) {
			logUtil.d(" JSONException ");
		}
		return hashMapData;
	}

	/**
	 * Called from the worker thread by the load tasks. The Bundle is attached only when non-null.
	 */
	protected void sendMessage(int messageType, Bundle data) {
		Message msg = handler.obtainMessage(messageType);
		if (data != null) {
			msg.setData(data);
		}
		handler.sendMessage(msg);
	}

	/**
	 * The loading message is posted before queuing, so the handler receives it ahead of the task's
	 * result.
	 */
	public void obtainIndexCategory(final String groupId) {
		sendMessage(CATEGORY_LOADING, null);
		executorService.execute(new CategoryLoadTask(this, groupId));
	}

	public void obtainIndexTopic(final String groupId, final String typeid,
			final String orderBy, final int start, final int size) {
		sendMessage(TOPIC_LOADING, null);
		executorService.execute(new TopicLoadTask(this, groupId, typeid,
				orderBy, start, size));
	}

}
