/*
 * Sends user-profile requests through HttpUtil.post and reports their results to the Handler given
 * at construction, as Message codes that the caller's handleMessage must switch on. Each request
 * method builds its URL from the HttpContext server address plus an action flag or a configured
 * path key, posts a parameter map and returns at once. The anonymous callback later turns the JSON
 * reply into a what code, carrying a Bundle, an obj payload or nothing. The sign-in codes are
 * public constants; the profile, save and nickname codes are bare numbers that the receiving
 * handler must also know. checkRegular is a local check and sends nothing.
 */
package com.huawei.support.huaweiconnect.mysetting.handler;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.huawei.support.huaweiconnect.R;
import com.huawei.support.huaweiconnect.common.http.HttpContext;
import com.huawei.support.huaweiconnect.common.http.HttpResponeCallback;
import com.huawei.support.huaweiconnect.common.http.HttpUtil;
import com.huawei.support.huaweiconnect.common.utils.Commons;
import com.huawei.support.huaweiconnect.common.utils.LogUtils;
import com.huawei.support.huaweiconnect.common.utils.StringUtils;
import com.huawei.support.huaweiconnect.contact.entity.ContactMember;
import com.huawei.support.huaweiconnect.main.GroupSpaceApplication;
import com.huawei.support.huaweiconnect.service.ErrorCodeUtil;
import com.huawei.support.huaweiconnect.service.JsonUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class UserInfoController  {
	
	/**
	 * Receives every message this controller sends, so it must be non-null before any request
	 * method is called.
	 */
	private Handler handler;

	private LogUtils logUtil = LogUtils.getIns(UserInfoController.class);
	
	public UserInfoController(Handler handler) {
		this.handler = handler;
	}
	
	/**
	 * 异步获取用户详情，结果通过Handler返回；返回值为空对象
	 */
	public ContactMember getUserInfo( String userId) {
		// Returned immediately and never filled in; the parsed profile arrives later as a separate
		// object in the 1011 message's Bundle under "data".
		final ContactMember contactMember = new ContactMember();
		String url = HttpContext.getContext().getServerUrl() + "?actionFlag=gethome";
		Map<String, Object> jsonParams = new HashMap<String, Object>();
	    if(userId!=null)
	    {
	    	// An all-digit id such as "12345" is sent as "uid", while "alice" (or an empty string,
	    	// which fails \d+) is sent as "username"; a null id sends no identifying parameter.
	    	if(userId.matches("\\d+"))
	    		jsonParams.put("uid", userId);
	    	else
	    		jsonParams.put("username", userId);
	    }
	    HttpUtil.post(url, jsonParams, new HttpResponeCallback<JSONObject>(){
			@Override
			public void onSuccess(JSONObject result) {
				Bundle data = new Bundle();
				try {
					// A missing "data" object or a wrong field type throws JSONException, which
					// becomes a 102 with success=false and no "code" key.
					JSONObject obj = result.getJSONObject("data");
					ContactMember member = JsonUtils.ObjectParser(obj, ContactMember.class);
					// These three fields are copied after ObjectParser runs, so they overwrite
					// whatever the generic parser set for them.
					if(obj.has("Title_name")){
						member.setTitle_name(obj.getString("Title_name"));
					}
					if(obj.has("isFriend")){
						member.setAccepted(obj.getInt("isFriend"));
					}
					if(obj.has("nickname_modify")){
						member.setNickname_modify(obj.getInt("nickname_modify"));
					}
					data.putParcelable("data", member);
					data.putBoolean("success", true);
					sendMessage(1011, data);
				} catch (JSONException e) {
					data.putBoolean("success", false);
					sendMessage(102, data);
					logUtil.d("public ContactMember getUserInfo: JSONException");
				}
				
			}
			@Override
			public void onFail(int code, String msg) {
				Bundle data = new Bundle();
				data.putBoolean("success", false);
				data.putInt("code", code);
				// Only this network-failure path puts "code" in the 102 Bundle, so a receiver can
				// tell it apart from a parse failure by that key.
				sendMessage(102, data);
				
			}
	    });
	   
		return contactMember;
	}

	/**
	 * With null data the message goes out with no Bundle set, so receivers of 111 must not rely on
	 * getData contents.
	 */
	protected void sendMessage(int what, Bundle data) {
		Message msg = handler.obtainMessage(what);
		if (null != data) {
			msg.setData(data);
		}
		handler.sendMessage(msg);
		
		
	}
	
	
	/*************************************
	 * 功能                     : 保存用户个人详情修改
	 ***************************************/
	public void saveUserInfo(int type,String contentValue) {
		String url = HttpContext.getContext().getServerUrl()+   "?actionFlag=changeMemberByUserId";
		Map<String, Object> jsonParams = new HashMap<String, Object>();
	    jsonParams.put("type", type);
	    jsonParams.put("content", contentValue);
		HttpUtil.post(url, jsonParams, new HttpResponeCallback<JSONObject>(){
			@Override
			public void onSuccess(JSONObject result) {
				// Any reply that has a "success" key gives 110, whatever that key's value is; a
				// null or keyless reply is treated like a network failure (111).
				if(null!=result&&result.has("success")){
					handler.sendEmptyMessage(110);
				}else{
					sendMessage(111, null);
				}
			}
			@Override
			public void onFail(int code, String msg) {
				sendMessage(111, null);
			}
	    });
	}
	/*************************************
	 * 功能                     : 更改昵称
	 ***************************************/
	public void changeNickname(final String uid,final String nickname) {
		String url = HttpContext.getContext().getServerUrl()+  HttpContext.getContext().getValueByKey("URL_CHANGENICKNAME").toString();
		Map<String, Object> jsonParams = new HashMap<String, Object>();
	    jsonParams.put("uid", uid);
	    jsonParams.put("nickname", nickname);
		HttpUtil.post(url, jsonParams, new HttpResponeCallback<JSONObject>(){
			@Override
			public void onSuccess(JSONObject result) {
				Message msg= handler.obtainMessage();
				// Success is judged by the service's result wrapper. On success, 112 carries the
				// new nickname in obj so the UI can show it without refetching.
				if (JsonUtils.fromObj(result.toString()).suc()) {
					msg.what=112;
					msg.obj=nickname;
					handler.sendMessage(msg);
				}else{
					// Shares code 111 with saveUserInfo's failure, so one handler cannot tell
					// which request failed.
					handler.sendEmptyMessage(111);
				}
			}
			@Override
			public void onFail(int code, String msg) {
				Context context = GroupSpaceApplication.getCtx();
				// Prefers the server's message in the toast and falls back to the local
				// change_nickname_fail string when it is blank.
				if(StringUtils.isNoBlank(msg)){
					Commons.showMsg( context, msg);
				}else{
					Commons.showMsg( context, context.getResources().getString(R.string.change_nickname_fail));
				}
				handler.sendEmptyMessage(111);
			}
	    });
	}
	/*************************************
	 * 功能                     : 正则判断昵称合法
	 ***************************************/
	public boolean checkRegular(String name) {
		boolean b = false;
		if (StringUtils.isBlank(name)) {
			return b;
		}
		// The whole name must be 2 to 24 characters drawn from CJK ideographs, ASCII letters,
		// digits, underscore and dot: "ab_1" passes, while "a" (too short) and "a b" (space) fail.
		Pattern p = Pattern
				.compile("[\u4e00-\u9fa5A-Za-z0-9_." + "]{2,24}");
		Matcher m = p.matcher(name);
		if (m.matches()) {
			b = true;
		} 
		return b;
	}
	
	/*************************************
	 * 功能                     : 获取签到状态
	 ***************************************/
	public static final int GET_SIGN_SUCCESS = 3;
	public static final int GET_SIGN_FAIL = 4;
	public void getSignInfo() {
		String url = HttpContext.getContext().getServerUrl()+  HttpContext.getContext().getValueByKey("URL_GETSIGNINSTATUS").toString();
		Map<String, Object> jsonParams = new HashMap<String, Object>();
		// Obtained before posting so the callback can fill in what and obj; only this one message
		// is sent on success, and failures use fresh empty messages.
		final Message message = handler.obtainMessage();
		HttpUtil.post(url, jsonParams, new HttpResponeCallback<JSONObject>(){
			@Override
			public void onSuccess(JSONObject result) {
				try {
					JSONObject jsonObject = result.getJSONObject("data");
					message.what=GET_SIGN_SUCCESS;
					HashMap<String,String> signMap = new HashMap<String, String>();
					int isSignIn=jsonObject.getInt("isSignIn");
					// totalDays and totalReward are read only when isSignIn is 1, so for 0 the map
					// holds just "isSignIn" and receivers must not expect the totals.
					if(isSignIn==1){
						//今天签到了
						signMap.put("totalDays", jsonObject.getString("totalDays"));
						signMap.put("totalReward", jsonObject.getString("totalReward"));
					}
					//是否签到：0：否 1：是
					signMap.put("isSignIn", String.valueOf(isSignIn));
					message.obj=signMap;
					handler.sendMessage(message);
				} catch (JSONException e) {
					logUtil.e(e.getMessage());
					handler.sendEmptyMessage(GET_SIGN_FAIL);
				}
			}
			@Override
			public void onFail(int code, String msg) {
				handler.sendEmptyMessage(GET_SIGN_FAIL);
			}
	    });
	}
	
	/*************************************
	 * 功能                     : 提交签到
	 ***************************************/
	public static final int SUMBIT_SIGN_SUCCESS = 5;
	public static final int SUMBIT_SIGN_FAIL = 6;
	public static final int SUMBIT_SIGN_FAIL_NULL = 7;
	public void sumbitSign() {
		String url = HttpContext.getContext().getServerUrl()+  HttpContext.getContext().getValueByKey("URL_SIGNIN").toString();
		Map<String, Object> jsonParams = new HashMap<String, Object>();
		final Message message = handler.obtainMessage();
		HttpUtil.post(url, jsonParams, new HttpResponeCallback<JSONObject>(){
			@Override
			public void onSuccess(JSONObject result) {
				logUtil.d("签到suc:"+result);
				// Success needs both a "success" key and a "resultmsg" key; resultmsg is passed as
				// obj for display.
				if (null!=result&&result.has("success")) {
					if(result.has("resultmsg")){
						try {
							message.what=SUMBIT_SIGN_SUCCESS;
							message.obj=result.getString("resultmsg");
							handler.sendMessage(message);
						} catch (JSONException e) {
							handler.sendEmptyMessage(SUMBIT_SIGN_FAIL_NULL);
							logUtil.e(e.getMessage());
						}
					}
				}else{
					handler.sendEmptyMessage(SUMBIT_SIGN_FAIL);
				}
			}
			@Override
			public void onFail(int code, String msg) {
				// The message keeps obj null when the server text is blank; a toast is shown from
				// the error code in either case.
				if(StringUtils.isNoBlank(msg)){
					message.obj=msg;
				}
				message.what=SUMBIT_SIGN_FAIL;
				handler.sendMessage(message);
				
				ErrorCodeUtil.toastMsg(GroupSpaceApplication.getCtx(), code);
			}
	    });
	}

}
