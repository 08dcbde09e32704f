/*
 * Sends contact requests to the server through HttpUtil.post and reports each outcome to the
 * Handler passed to the constructor. The requests are a member search, deleting a friend, adding a
 * friend and accepting a friend request. Each public method builds the URL from the server address
 * plus an actionFlag query, then fills a parameter map. Its callback posts what=110 on success and
 * what=111 on failure, and acceptFriendRequest also posts 100 before the request goes out. The
 * payload layout and Bundle keys differ per request, so the receiving Handler must know which call
 * it made before it reads a message.
 */
package com.huawei.support.huaweiconnect.contact.controller;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.huawei.support.huaweiconnect.bbs.handler.TopicPostController;
import com.huawei.support.huaweiconnect.common.http.HttpContext;
import com.huawei.support.huaweiconnect.common.http.HttpResponeCallback;
import com.huawei.support.huaweiconnect.common.http.HttpUtil;
import com.huawei.support.huaweiconnect.common.utils.LogUtils;
import com.huawei.support.huaweiconnect.contact.entity.ContactMember;
import com.huawei.support.huaweiconnect.message.entity.SysMessageEntity;
import com.huawei.support.huaweiconnect.service.ErrorCodeUtil;
import com.huawei.support.huaweiconnect.service.JsonUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ContactManageController  {

	/** 上下文 */
	private Context context;
	/** 消息处理对象 */
	private Handler handler;

	private LogUtils logger = LogUtils.getIns(TopicPostController.class);

	/**
	 * 构造函数
	 * 
	 * @param context
	 *            上下文
	 * @param handler
	 *            消息handler
	 */
	public ContactManageController(Context context, Handler handler) {
		super();
		this.handler = handler;
		this.context = context;
	}

	/**
	 * Searches without a group filter, so page is zero-based: start is page*pageSize, and page 2
	 * with pageSize 20 asks the server for entries from offset 40.
	 */
	public void searchContactMember(String keyWord, int page, int pageSize) {
		String url = HttpContext.getContext().getServerUrl() + "?actionFlag=searchNewFriend";
		Map<String, Object> jsonParams = new HashMap<String, Object>();
		jsonParams.put("searchby", keyWord);
		jsonParams.put("start", page * pageSize);
		jsonParams.put("size", pageSize);
		searchContactMember(url, jsonParams);
	}

	/**
	 * 模糊搜索联系人
	 */
	public void searchContactMember(String keyWord, int page, int pageSize, String groupId) {
		String url = HttpContext.getContext().getServerUrl() + "?actionFlag=searchNewFriend";
		Map<String, Object> jsonParams = new HashMap<String, Object>();
		jsonParams.put("searchby", keyWord);
		// This groupId entry is the only difference from the three-argument overload; both
		// overloads then share the same post and callback.
		jsonParams.put("groupId", groupId);
		jsonParams.put("start", page * pageSize);
		jsonParams.put("size", pageSize);
		searchContactMember(url, jsonParams);
	}
	
	
	
	/**
	 * Shared by both search overloads; a successful reply is not packed into a Bundle but into the
	 * Message itself, with the member list in obj and isPrivilege in arg1.
	 */
	private void searchContactMember(String url, Map<String, Object> jsonParams) {

		HttpUtil.post(url, jsonParams, new HttpResponeCallback<JSONObject>() {
			@Override
			public void onSuccess(JSONObject result) {
				List<ContactMember> dataList = new ArrayList<ContactMember>();
				try {
					// A missing "data" or "isPrivilege" key throws JSONException, so a malformed
					// reply becomes a 111 message carrying the exception text under "result"
					// instead of a 110.
					dataList = JsonUtils.listFormat(result.getString("data"), ContactMember.class);
					int isPrivilege = result.getInt("isPrivilege");
					Message msg = new Message();
					msg.what = 110;
					msg.obj = dataList;
					msg.arg1 = isPrivilege;
					handler.sendMessage(msg);
				} catch (JSONException e) {
					Bundle data = new Bundle();
					data.putString("result", e.getMessage());
					sendMessage(111, data);
				}
			}

			@Override
			public void onFail(int code, String msg) {
				Bundle data = new Bundle();
				// Search failures store the code under "code", while the friend requests below
				// store it under "result", so handlers cannot read both alike.
				data.putInt("code", code);
				sendMessage(111, data);
				logger.e("code:"+code+";msg:"+msg);
				ErrorCodeUtil.toastMsg(context, code);
			}

		});
	}



	/**
	 * 删除好友
	 * 
	 * @param uid
	 *            好友id(服务器获取的id字段)
	 */
	public void cancelFriend(String uid) {
		String url = HttpContext.getContext().getServerUrl() + "?actionFlag=deletefriend";
		Map<String, Object> jsonParams = new HashMap<String, Object>();
		jsonParams.put("uid", uid);

		HttpUtil.post(url, jsonParams, new HttpResponeCallback<JSONObject>() {
			@Override
			public void onSuccess(JSONObject result) {
				Bundle data = new Bundle();
				// The whole reply JSON is passed on as a string for the handler to parse.
				data.putString("result", result.toString());
				sendMessage(110, data);
			}

			@Override
			public void onFail(int code, String msg) {
				ErrorCodeUtil.toastMsg(context, code);
				Bundle data = new Bundle();
				// On failure "result" holds an int, but on success it holds a string, so the
				// handler must check what before reading it.
				data.putInt("result", code);
				sendMessage(111, data);
				logger.e("code:"+code+";msg:"+msg);
			}

		});
	}

	/**
	 * 添加好友
	 * 
	 * @param uid
	 *            好友id(服务器获取的id字段)
	 */
	public void addFriend(String uid) {
		String url = HttpContext.getContext().getServerUrl() + "?actionFlag=addfriend";
		Map<String, Object> jsonParamsMap = new HashMap<String, Object>();
		jsonParamsMap.put("uid", uid);
		HttpUtil.post(url, jsonParamsMap, new HttpResponeCallback<JSONObject>() {

			@Override
			public void onSuccess(JSONObject result) {
				Bundle bundle = new Bundle();
				bundle.putString("result", result.toString());
				sendMessage(110, bundle);

			}

			@Override
			public void onFail(int code, String msg) {
				ErrorCodeUtil.toastMsg(context, code);
				Bundle bundle = new Bundle();
				bundle.putInt("result", code);
				sendMessage(111, bundle);
				logger.e("code:"+code+";msg:"+msg);
			}
		});
	}

	/**
	 * 通知服务器a同意添加b为好友
	 * 
	 * @param entity
	 *            a同意添加好友
	 */
	public void acceptFriendRequest(final SysMessageEntity entity) {
		String url = HttpContext.getContext().getServerUrl() + "?actionFlag=acceptfriend";
		Map<String, Object> jsonParams = new HashMap<String, Object>();
		jsonParams.put("fuid", entity.getFromUserId());
		// Posted before the request with no Bundle, so the handler learns the call has started
		// ahead of the later 110 or 111.
		sendMessage(100, null);
		HttpUtil.post(url, jsonParams, new HttpResponeCallback<JSONObject>() {

			@Override
			public void onSuccess(JSONObject result) {
				Bundle data = new Bundle();
				data.putInt("result", 0);
				// The entity goes back with the success message so the receiver knows which friend
				// request was accepted; result is fixed at 0 here.
				data.putSerializable("entity", entity);
				sendMessage(110, data);
			}

			@Override
			public void onFail(int code, String msg) {
				ErrorCodeUtil.toastMsg(context, code);
				Bundle data = new Bundle();
				data.putInt("result", code);
				// fuid lets the receiver match a failure to the request it belongs to.
				data.putString("fuid", entity.getFromUserId());
				sendMessage(111, data);
				logger.e("code:"+code+";msg:"+msg);
			}
		});

	}

	private void sendMessage(int msgCode, Bundle data) {
		// obtainMessage takes a pooled Message already bound to this handler; when data is null
		// the message carries only its what code.
		Message msg = handler.obtainMessage(msgCode);
		if (data != null) {
			msg.setData(data);
		}
		handler.sendMessage(msg);
	}

}
