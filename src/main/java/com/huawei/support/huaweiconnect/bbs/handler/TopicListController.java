/*
 * Loads a group space's topic categories and its paged topic list from the server on one
 * background thread, reporting progress and results to the Handler. Each obtain method first sends
 * a loading code on the calling thread, then queues a task that calls loadCategory or loadTopic
 * and packs the result into a Bundle for a success message, or sends the fail code when anything
 * throws. loadTopic gathers topics, type list, administrator, membership and group details into a
 * map, which obtainIndexTopic flattens into Bundle entries.
 */
package com.huawei.support.huaweiconnect.bbs.handler;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;

import com.huawei.support.huaweiconnect.bbs.entity.GroupSpaceCategoryDto;
import com.huawei.support.huaweiconnect.bbs.entity.TopicEntity;
import com.huawei.support.huaweiconnect.bbs.entity.TopicType;
import com.huawei.support.huaweiconnect.common.http.HttpContext;
import com.huawei.support.huaweiconnect.common.utils.LogUtils;
import com.huawei.support.huaweiconnect.common.utils.StringUtils;
import com.huawei.support.huaweiconnect.service.ErrorCodeUtil;
import com.huawei.support.huaweiconnect.service.GsServiceClient;
import com.huawei.support.huaweiconnect.service.JsonUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TopicListController {
//	取得话题分类
//	取得社团的话题列表
	
	private LogUtils logUtil = LogUtils.getIns(TopicListController.class);
	/**
	 * Shared by both obtain methods, so category and topic requests run one at a time in the order
	 * they were submitted.
	 */
	private final ExecutorService executorService = Executors.newSingleThreadExecutor();
	private Handler handler;
	public static final int CATEGORY_LOADING = 100 ;
	public static final int CATEGORY_LOAD_SUCCESS = 1001 ;
	public static final int CATEGORY_LOAD_FAIL = 1002 ;
	
	public static final int TOPIC_LOADING = 200 ;
	public static final int TOPIC_LOAD_SUCCESS = 2001 ;
	public static final int TOPIC_LOAD_FAIL = 2002 ;
	
	private Context context;
	public TopicListController(Handler handler,Context context) {
		this.handler = handler ;
		this.context = context;
	}
	
	/**
	 * Returns null when content is blank, when success or data is missing, or when parsing throws.
	 */
	protected List<GroupSpaceCategoryDto> loadCategory(String groupSpaceId){
		try {
			String url = HttpContext.getContext().getServerUrl() + "?actionFlag=getCategoryByGroupId";
			Map<String,Object> jsonParams = new HashMap<String,Object>();
			jsonParams.put("groupSpaceId", groupSpaceId);
			String content = GsServiceClient.getDataFromServer(url, jsonParams);
			if(!StringUtils.isBlank(content)){
				JSONObject jsonObj =  JsonUtils.jsonObjectFormat(content);
				if (jsonObj != null && jsonObj.has("success")&& jsonObj.has("data") && jsonObj.has("data")) {
					JSONArray array = jsonObj.getJSONArray("data");
					List<GroupSpaceCategoryDto> list = JsonUtils.listParser(array,GroupSpaceCategoryDto.class);
					return list ; 
				}
			}
		} catch (JSONException e) {
			logUtil.d(" JSONException ");
		}
		return null;
	}

	/**
	 * start and size are passed through for paging; type goes to the server as typeid and
	 * typeValue as orderBy.
	 */
	protected Map<String,Object> loadTopic(String groupSpaceId,String type, String typeValue,int start, int size){
		 Map<String,Object> data = new HashMap<String,Object>();
		try {
			String url = HttpContext.getContext().getServerUrl() + "?actionFlag=getforumdisplay";
			Map<String,Object> jsonParams = new HashMap<String,Object>();
			jsonParams.put("groupSpaceId", groupSpaceId);
			jsonParams.put("start", start);
			jsonParams.put("size", size);
			jsonParams.put("typeid", type);
			jsonParams.put("orderBy", typeValue);
			String content = GsServiceClient.getDataFromServer(url, jsonParams);
			if(StringUtils.isBlank(content)){
				return null;
			}else{
				JSONObject jsonObj =  JsonUtils.jsonObjectFormat(content);
				if (jsonObj != null && jsonObj.has("success")&& jsonObj.has("data")) {
					JSONObject manager = null;
					if (jsonObj.has("administrator")) {
						manager = jsonObj.getJSONObject("administrator");
						// Administrator id and name are added only when the administrator object
						// has a uid; a uid without a username throws and ends parsing.
						if(manager != null && manager.has("uid")){
							data.put("managerId",manager.getString("uid"));
							data.put("managerName", manager.getString("username"));
						}
					}
					if(jsonObj.has("isJoined")){
						data.put("isJoined",jsonObj.getInt("isJoined"));
					}
					
					if(jsonObj.has("data")){
						JSONArray array = jsonObj.getJSONArray("data");
						List<TopicEntity> list = JsonUtils.listParser(array,TopicEntity.class);
						data.put("data", list);
					}
					
					// All five group fields are read with getString, so a groupInfo object missing
					// any one of them throws JSONException and the later entries, including
					// typelist, are never filled.
					if(jsonObj.has("groupInfo")){
						JSONObject groupInfo = jsonObj.getJSONObject("groupInfo");
						if(groupInfo != null){
							data.put("membernum",groupInfo.getString("membernum"));
							data.put("groupSpaceName",groupInfo.getString("groupSpaceName"));
							data.put("description",groupInfo.getString("description"));
							data.put("topicNum",groupInfo.getString("topicNum"));
							data.put("groupSpaceLogo", groupInfo.getString("groupSpaceLogo"));
						}
					}
					
					if(jsonObj.has("typelist")){
						JSONArray array = jsonObj.getJSONArray("typelist");
						List<TopicType> typelist = JsonUtils.listParser(array,TopicType.class);
						data.put("typelist",typelist);
					}
					return data;
				}else if(jsonObj != null && jsonObj.has("status")){
					int errorCode = jsonObj.getInt("status");
					ErrorCodeUtil.toastMsg(context, errorCode);
					return null;
				}else{
					return null;
				}
			}
		} catch (JSONException e) {
			logUtil.d(" JSONException ");
		}
		// on a parse error the data collected so far is returned
		return data;
	}
	
	protected void sendMessage(int what, Bundle data) {
		Message msg = handler.obtainMessage(what);
		if (data != null) {
			msg.setData(data);
		}
		handler.sendMessage(msg);
	}

	//取得社团的话题分类
	public void obtainIndexCategory(final String groupSpaceId) {
			// Sent on the caller's thread before the task is queued, so the loading message is
			// queued ahead of any result message.
			sendMessage(CATEGORY_LOADING, null) ;
			executorService.execute(new Runnable() {
				@Override
				public void run() {
					Bundle data = new Bundle();
					try {
						List<GroupSpaceCategoryDto> result = loadCategory(groupSpaceId);
						// A null result, whether from a blank reply, missing keys or a parse
						// error, becomes an empty list, so the success message always carries a
						// data list.
						if(result == null){
							result = new ArrayList<GroupSpaceCategoryDto>();
						}
						// The cast needs listParser to have returned an ArrayList; any other List
						// type throws ClassCastException, which the catch below handles.
						data.putParcelableArrayList("data", (ArrayList<? extends Parcelable>) result);
						data.putBoolean("success", true);
						sendMessage(CATEGORY_LOAD_SUCCESS, data);
					} catch (Exception e) {
						sendMessage(TOPIC_LOAD_FAIL, data);
					}
				}
			});
	}
	
	//取得首页的话题列表 
	public void obtainIndexTopic(final String groupSpaceId,final String type, final String typeValue,final int start, final int size) {
			sendMessage(TOPIC_LOADING, null) ;
			executorService.execute(new Runnable() {
				@Override
				public void run() {
					Bundle data = new Bundle();
					try {
						Map<String,Object> map = loadTopic(groupSpaceId,type,typeValue,start,size);
						// A null map, from a blank or error reply, still yields a success message
						// whose Bundle holds only success true.
						if(map != null){
							List<TopicEntity> result = (List<TopicEntity>) map.get("data");
							// Concatenating with an empty string turns an absent value into the
							// text "null", so managerId and the group fields are always present as
							// strings.
							data.putString("managerId",""+map.get("managerId"));
							data.putString("managerName",""+map.get("managerName"));
							data.putParcelableArrayList("data", (ArrayList<? extends Parcelable>) result);
							data.putParcelableArrayList("typelist", (ArrayList<? extends Parcelable>)map.get("typelist"));
							if(map.get("isJoined") != null){
								// isJoined is read back through its string form, so 1 becomes "1"
								// and then 1 again.
								data.putInt("isJoined", Integer.valueOf(""+map.get("isJoined")));
							}
							data.putString("membernum", ""+map.get("membernum"));
							data.putString("groupSpaceName",""+ map.get("groupSpaceName"));
							data.putString("description",""+ map.get("description"));
							data.putString("topicNum", ""+map.get("topicNum"));
							data.putString("groupSpaceLogo",""+ map.get("groupSpaceLogo"));
						}
						data.putBoolean("success", true);
						sendMessage(TOPIC_LOAD_SUCCESS, data);
					} catch (Exception e) {
						sendMessage(TOPIC_LOAD_FAIL, data);
					}
				}
			});
	}
	
	
}
