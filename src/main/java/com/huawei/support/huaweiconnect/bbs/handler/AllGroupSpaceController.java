/*
 * Sends a join request for a group space to the server and reports the outcome to a UI Handler
 * with bare message codes: 100 when the request starts, 103 on success and 102 on failure. Results
 * travel in the message Bundle, under "data" for success and "code" for a failure status; the
 * overload taking a SysMessageEntity also puts it under "entity" so the receiver knows which
 * message the join came from. Both overloads post the same body, type "0" plus the group space id.
 */
package com.huawei.support.huaweiconnect.bbs.handler;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.huawei.support.huaweiconnect.common.http.HttpContext;
import com.huawei.support.huaweiconnect.common.http.HttpResponeCallback;
import com.huawei.support.huaweiconnect.common.http.HttpUtil;
import com.huawei.support.huaweiconnect.common.utils.LogUtils;
import com.huawei.support.huaweiconnect.message.entity.SysMessageEntity;
import com.huawei.support.huaweiconnect.service.ErrorCodeUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 全部群控制器
 */
public class AllGroupSpaceController {
	private Handler handler;
	private LogUtils logUtil = LogUtils.getIns(AllGroupSpaceController.class);
	private Context context;
	
	public AllGroupSpaceController(Context context,Handler handler){
		this.handler = handler;
		this.context = context;
	}
	
	/**
	 * Unlike AbstractController, results go in the message Bundle rather than in obj.
	 */
	protected void sendMessage(int what,Bundle bundle){
		Message msg = handler.obtainMessage(what);
    	if(bundle != null)
    		msg.setData(bundle);
    	handler.sendMessage(msg);
	}
	
    /**
     * 加入群空间
     * @param entity
     */
	public void obtainJoinGroupSpace( final SysMessageEntity entity){
			String serverAddress = HttpContext.getContext().getServerUrl();
			String url = serverAddress + "?actionFlag=joingroup";
			Map<String, Object> jsonParams = new HashMap<String, Object>();
			jsonParams.put("type", "0");
			jsonParams.put("groupSpaceId", entity.getGroupId());
			// Code 100 is sent before the asynchronous post so the UI can show progress while
			// waiting.
			sendMessage(100, null);
			HttpUtil.post(url, jsonParams, new HttpResponeCallback<JSONObject>() {
				@Override
				public void onSuccess(final JSONObject result) {
					Bundle data=new Bundle();
					data.putSerializable("entity", entity);
					try {
						// A missing "success" key, or a false one without "status", throws
						// JSONException and ends in 102 with no code.
						boolean res = result.getBoolean("success");
						if(res){
							data.putBoolean("data", res);
							sendMessage(103, data);
						}else{
							data.putInt("code", result.getInt("status"));
							sendMessage(102, data);
						}
					} catch (JSONException e) {
						logUtil.d(" JSONException");
						sendMessage(102, data);
					}
				}

				@Override
				public void onFail(int code, String msg) {
					Bundle data=new Bundle();
					data.putSerializable("entity", entity);
					data.putInt("code", code);
					sendMessage(102, data);
					
				}
			});
		
	}
	
	public void obtainJoinGroupSpace( final String groupSpaceId){
			String serverAddress = HttpContext.getContext().getServerUrl();
			String url = serverAddress + "?actionFlag=joingroup";
			Map<String, Object> jsonParams = new HashMap<String, Object>();
			jsonParams.put("type", "0");
			jsonParams.put("groupSpaceId", groupSpaceId);
			sendMessage(100, null);
			HttpUtil.post(url, jsonParams, new HttpResponeCallback<JSONObject>() {

				@Override
				public void onSuccess(JSONObject result) {
					Bundle data=new Bundle();
					try {
						boolean res = result.getBoolean("success");
						if(res){
							data.putBoolean("data", res);
							sendMessage(103, data);
						}else{
							data.putInt("code", result.getInt("status"));
							sendMessage(102, data);
						}
					} catch (JSONException e) {
						logUtil.d(" JSONException");
						sendMessage(102, data);
					}
				}

				@Override
				public void onFail(int code, String msg) {
					Bundle data=new Bundle();
					data.putInt("code", code);
					sendMessage(102, data);
					// Only this overload also shows a toast for the error code; the
					// SysMessageEntity overload shows none.
					ErrorCodeUtil.toastMsg(context, code);
				}
			});
		
	}
}
