/*
 * Runs group space requests for a detail screen and reports them to a UI Handler with codes 100
 * (started), 103 (answered) and 102 (failed), with results in the message Bundle. Fetching group
 * info uses the asynchronous HttpUtil.post, while subscribing, cancelling and quitting call the
 * synchronous GsServiceClient.getDataFromServer on a single worker thread. That executor runs
 * these tasks one at a time in submission order, off the caller's thread, and each task reports
 * back only through the Handler.
 */
package com.huawei.support.huaweiconnect.bbs.handler;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.huawei.support.huaweiconnect.bbs.entity.GroupSpace;
import com.huawei.support.huaweiconnect.common.http.HttpContext;
import com.huawei.support.huaweiconnect.common.http.HttpResponeCallback;
import com.huawei.support.huaweiconnect.common.http.HttpUtil;
import com.huawei.support.huaweiconnect.common.utils.LogUtils;
import com.huawei.support.huaweiconnect.common.utils.StringUtils;
import com.huawei.support.huaweiconnect.service.GsServiceClient;
import com.huawei.support.huaweiconnect.service.JsonUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONException;
import org.json.JSONObject;

public class GroupSpaceDetailController{
	private static LogUtils logUtil = LogUtils.getIns(GroupSpaceDetailController.class);
    /**
     * A single thread, so a quit queued after a subscription waits until the subscription call has
     * returned.
     */
    private final ExecutorService executorService = Executors.newSingleThreadExecutor();
    private Handler handler;

    public GroupSpaceDetailController(Handler handler){
    	this.handler = handler;
    }
    
	/**
	 * No code 100 is sent for this request, unlike the subscription and quit calls.
	 */
	public void obtainGroupSpace(String groupSpaceId){
		String serverAddress = HttpContext.getContext().getServerUrl();
		String url = serverAddress + "?actionFlag=getgroupinfo";
        Map<String, Object> jsonParams = new HashMap<String, Object>();
        jsonParams.put("groupSpaceId", groupSpaceId);
        HttpUtil.post(url, jsonParams, new HttpResponeCallback<JSONObject>() {
            
            @Override
            public void onSuccess(JSONObject result) {
                Bundle data=new Bundle();
                try {
                    boolean res = result.getBoolean("success");
                    JSONObject jsonobj = result.getJSONObject("data");
                    // 103 is sent whenever "data" is present and no JSONException occurs, even
                    // when "success" is false, so the receiver must read the "success" flag.
                    GroupSpace groupspace = JsonUtils.ObjectParser(jsonobj, GroupSpace.class);
                    data.putParcelable("data", groupspace);
                    data.putBoolean("success", res);
                    sendMessage(103,data);
                } catch (JSONException e) {
                	logUtil.d(" JSONException ");
                    // Failures set "result" to false, a different key from the "success" used on
                    // the success path.
                    data.putBoolean("result", false);
                    sendMessage(102, data);
                }
                
            }
            
            @Override
            public void onFail(int code, String msg) {
                Bundle data=new Bundle();
                data.putBoolean("result", false);
                data.putInt("code", code);
                sendMessage(102, data);
                
            }
        });		
	}
	
	protected void sendMessage(int what,Bundle bundle){
		Message msg = handler.obtainMessage(what);
    	if(bundle != null)
    		msg.setData(bundle);
    	handler.sendMessage(msg);
	}
	
	/**
	 * 关注或取消群空间
	 * @param groupSpaceId
	 * @param isSubscribe
	 */
	public void obtainOrderOrCancelGroupspace( final String groupSpaceId, final boolean isSubscribe){
		sendMessage(100, null);
		executorService.execute(new Runnable() {
			
			@Override
			public void run() {
				Bundle data=new Bundle();
				try {
					// The server's answer goes under "data", so a refused subscription still
					// arrives as 103 with false; only an exception gives 102.
					boolean result = orderOrCancelGroupspace(groupSpaceId, isSubscribe);
					data.putBoolean("data", result);
					sendMessage(103, data);
				} catch (Exception e) {
					data.putBoolean("data", false);
					sendMessage(102, data);
				}
			}
		});
	}
	
	/**
	 * Returns false when the response is blank, lacks "success" or is not valid JSON; isSubscribe
	 * is sent as 1 to subscribe and 0 to cancel.
	 */
	protected boolean orderOrCancelGroupspace(String groupSpaceId, boolean isSubscribe){
		boolean result = false;
		try {
			String serverAddress = HttpContext.getContext().getServerUrl();
			String url = serverAddress + "?actionFlag=groupsubscription";
			Map<String, Object> jsonParams = new HashMap<String, Object>();
			jsonParams.put("groupSpaceId", groupSpaceId);
			jsonParams.put("subscribe", isSubscribe ? 1 : 0);
			String content = GsServiceClient.getDataFromServer(url, jsonParams);
			if(!StringUtils.isBlank(content)){
				JSONObject jsonObj = JsonUtils.jsonObjectFormat(content);
				if(jsonObj != null && jsonObj.has("success"))
					result = jsonObj.getBoolean("success");
			}
		} catch (JSONException e) {
			logUtil.d(" JSONException ");
		}
		return result;
	}

	
	/**
	 * Returns the raw response text and leaves parsing to obtainQuitGroupSpace.
	 */
	protected String quitGroupspace(String groupSpaceId){
		String serverAddress = HttpContext.getContext().getServerUrl();
		String url = serverAddress + "?actionFlag=outgroup";
		Map<String, Object> jsonParams = new HashMap<String, Object>();
		jsonParams.put("groupSpaceId", groupSpaceId);
		return GsServiceClient.getDataFromServer(url, jsonParams);
	}
	
	public void obtainQuitGroupSpace( final  String groupSpaceId){
		sendMessage(100, null);
		executorService.execute(new Runnable() {
			
			@Override
			public void run() {
				Bundle data=new Bundle();
				try {
					String result = quitGroupspace(groupSpaceId);
					// An empty response yields 102 with an empty Bundle, with no "data" flag set.
					if(TextUtils.isEmpty(result)){
						sendMessage(102, data);
					}else{
						JSONObject jsonObj = JsonUtils.jsonObjectFormat(result);
						// "data" and "status" are added only when present in the reply, so the
						// receiver may find either missing; groupSpaceId is always echoed back on
						// this path.
						if(jsonObj != null && jsonObj.has("success"))
							data.putBoolean("data", jsonObj.getBoolean("success"));
						if(jsonObj != null && jsonObj.has("status"))
							data.putInt("status", jsonObj.getInt("status"));
						data.putString("groupSpaceId", groupSpaceId);
						sendMessage(103, data);
					}
				} catch (Exception e) {
					data.putBoolean("data", false);
					sendMessage(102, data);
				}
			}
		});
	}
	
}
