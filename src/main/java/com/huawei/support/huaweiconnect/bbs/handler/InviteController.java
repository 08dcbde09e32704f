/*
 * Invites users into a group space by posting the group id and user ids to the server's
 * invitegroup action, then reports the outcome to the supplied Handler. The response callback sets
 * the shared res flag from the success field and sends message 103 with the result and any
 * rejected ids. A parse error or a failed request sends message 102 with result false.
 */
package com.huawei.support.huaweiconnect.bbs.handler;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.huawei.support.huaweiconnect.common.http.HttpContext;
import com.huawei.support.huaweiconnect.common.http.HttpResponeCallback;
import com.huawei.support.huaweiconnect.common.http.HttpUtil;
import com.huawei.support.huaweiconnect.common.utils.LogUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class InviteController {

	private Handler handler;
	private boolean res = false;
	private LogUtils logUtil = LogUtils.getIns(InviteController.class);

	public InviteController(Handler handler) {
		this.handler = handler;
	}

	/**
	 * Data is attached only when given, so a null bundle yields a message that carries just the
	 * what code.
	 */
	protected void sendMessage(int what, Bundle data) {
		Message msg = handler.obtainMessage(what);
		if (data != null) {
			msg.setData(data);
		}
		handler.sendMessage(msg);
	}
	
	public boolean addMembers(String groupSpaceId,String userIds){
		String url = HttpContext.getContext().getServerUrl() + "?actionFlag=invitegroup";
		Map<String,Object> jsonParams = new HashMap<String,Object>();
		jsonParams.put("groupSpaceId", groupSpaceId);
		jsonParams.put("userIds", userIds);
		HttpUtil.post(url, jsonParams, new HttpResponeCallback<JSONObject>(){

			@Override
			public void onSuccess(JSONObject result) {
				Bundle bundle = new Bundle();
				try {
					res = result.getBoolean("success");
					JSONArray userIds = null;
					StringBuffer errorUserIds = new StringBuffer();
					if(result.has("errorList")){
						// A JSON null under errorList prints as "null", so it is skipped here
						// rather than read as an array, which leaves errorUserIds empty.
						if(!result.get("errorList").toString().equals("null")){
							userIds = result.getJSONArray("errorList");
						}
						if(userIds != null && userIds.length() >0){
							for(int i=0;i<userIds.length();i++){
								// Each rejected id is followed by a semicolon, so ids 7 and 9 give
								// "7;9;".
								errorUserIds.append(userIds.get(i).toString());
								errorUserIds.append(";");
							}
						}
					}
					bundle.putBoolean("result", res);
					bundle.putString("errorList", errorUserIds.toString());
					sendMessage(103, bundle);
				} catch (JSONException e) {
					logUtil.d(" JSONException ");
					bundle.putBoolean("result", false);
					sendMessage(102, bundle);
				}
				
				
			}

			@Override
			public void onFail(int code, String msg) {
				Bundle bundle = new Bundle();
				bundle.putBoolean("result", false);
				bundle.putInt("code", code);
				sendMessage(102, bundle);
				
			}
			
		});
		return res;
	}
}
