/*
 * Reposts a topic into a group. It posts topicId, groupId and typeId to the server URL joined with
 * the path stored under "URL_TRANSMIT" in HttpContext. The result reaches the caller's Handler as
 * what 0 for success or 1 for failure. A reply counts as success only if it is non-null and has a
 * "success" key. On a transport failure the server message rides along as obj when it is not
 * blank.
 */
package com.huawei.support.huaweiconnect.bbs.handler;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.huawei.support.huaweiconnect.common.http.HttpContext;
import com.huawei.support.huaweiconnect.common.http.HttpResponeCallback;
import com.huawei.support.huaweiconnect.common.http.HttpUtil;
import com.huawei.support.huaweiconnect.common.utils.StringUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class TransmitController {
	 private Handler handler;
	 
     /**
      * These are the message what values the handler receives: 1 means failure and 0 means
      * success.
      */
     public static final int GET_OPERATERECORD_FAIL=1;
     public static final int GET_OPERATERECORD_SUCCESS=0;
	 private Context context;
	 
     public TransmitController(Context context,Handler handler) {
		this.context = context;
    	this.handler = handler;
	 }
     
     /**
      * 帖子转发操作
      */
     public void transmitTopic(String topicId,String groupId,String typeId){
			
			String url = HttpContext.getContext().getServerUrl()
					+HttpContext.getContext().getValueByKey("URL_TRANSMIT").toString();
			Map<String, Object> jsonParams=new HashMap<String, Object>();
			jsonParams.put("topicId", topicId);
			jsonParams.put("groupId", groupId);
			jsonParams.put("typeId", typeId);
	
			// The message is obtained before the request starts but is sent only from onFail.
			// onSuccess sends fresh empty messages instead, so its failure case carries no obj.
			final Message message = handler.obtainMessage();
			HttpUtil.post(url, jsonParams, new HttpResponeCallback<JSONObject>() {
		
				@Override
				public void onSuccess(JSONObject result) {
					if (result!=null && result.has("success")) {
						handler.sendEmptyMessage(GET_OPERATERECORD_SUCCESS);
					} else {
						handler.sendEmptyMessage(GET_OPERATERECORD_FAIL);
					}
				}
				@Override
				public void onFail(int errorCode, String msg) {
					if(StringUtils.isNoBlank(msg)){
						message.obj = msg;
					}
					message.what = GET_OPERATERECORD_FAIL;
					handler.sendMessage(message);
				}
			});
		}
}
