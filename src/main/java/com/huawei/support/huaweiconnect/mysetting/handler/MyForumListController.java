/*
 * Loads the user's shared, favourite, posted and replied topic lists and deletes favourites or
 * shares, reporting to a Handler. Each public obtain method first sends message 100, then queues
 * its work on one background thread, so queued requests run one at a time in the order submitted.
 * Results arrive as message 1011 (list loaded), 103 (delete done) or 102 (failure), with any
 * payload in the message's Bundle. The protected load and delete methods make a blocking call and
 * are invoked here only from the executor.
 */
package com.huawei.support.huaweiconnect.mysetting.handler;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.huawei.support.huaweiconnect.common.http.HttpContext;
import com.huawei.support.huaweiconnect.common.utils.LogUtils;
import com.huawei.support.huaweiconnect.common.utils.StringUtils;
import com.huawei.support.huaweiconnect.mysetting.entity.MyForum;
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

/**
 * 获取用户分享、帖子管理类
 *
 */
public class MyForumListController {
    private LogUtils logUtil = LogUtils.getIns(MyForumListController.class);
	
	private Context context;
	
	private Handler handler;
	
	/**
	 * One worker thread shared by both obtain methods, so a delete queued after a load waits for
	 * the load to finish.
	 */
	private final ExecutorService executorService = Executors.newSingleThreadExecutor();
	
	public MyForumListController(Context context, Handler handler) {
		this.handler = handler;
		this.context = context;
	}
	
	/**
	 * Returns null rather than an empty list when the reply is blank, lacks success or data, or
	 * carries only a status; obtainMyForumList turns that null into an empty list.
	 */
	protected  List<MyForum> loadMyForum(int type, int start, int size) {
		List<MyForum> list = null;
		try {
			Map<String, Object> jsonParams = new HashMap<String, Object>();
			String url = null;
			// type 1 to 4 selects the action; 3 and 4 share myposts and differ only in the type
			// parameter, thread or reply. Any other type leaves url null.
			if(type==1){
				//代表我的分享
				url = HttpContext.getContext().getServerUrl() + "?actionFlag=myshare";
			}else if(type==2){
				//代表我的收藏
				url = HttpContext.getContext().getServerUrl() + "?actionFlag=myfavorite";
			}else if (type==3) {
				//代表我的发贴
				url = HttpContext.getContext().getServerUrl() + "?actionFlag=myposts";
				jsonParams.put("type","thread");
			}else if (type==4) {
				//我的回帖
				url = HttpContext.getContext().getServerUrl() + "?actionFlag=myposts";
				jsonParams.put("type","reply");
			}
			// Paging values are added for every type.
			jsonParams.put("start", start);
			jsonParams.put("size", size);
			String content = GsServiceClient.getDataFromServer(url, jsonParams);
			if (!StringUtils.isBlank(content)) {
			    JSONObject jsonObj = JsonUtils.jsonObjectFormat(content);
			    if (jsonObj != null && jsonObj.has("success")
			        && jsonObj.has("data")) {
			        if (jsonObj.has("data")) {
			            JSONArray array = jsonObj.getJSONArray("data");
			            list = JsonUtils.listParser(array, MyForum.class);
			        }
			    } else if(jsonObj != null&&jsonObj.has("status")){
			    	int errorCode = jsonObj.getInt("status");
			    	ErrorCodeUtil.toastMsg(context, errorCode);
			    } 
			}
		} catch (JSONException e) {
		    logUtil.d("protected List<MyForum> loadMyForum: JSONException");
		}

		return list;
	}
	
	protected void sendMessage(int what, Bundle data) {
        // A null bundle leaves the message without data; the what code alone then tells the
        // handler the state.
        Message msg = handler.obtainMessage(what);
        if (data != null) {
            msg.setData(data);
        }
        handler.sendMessage(msg);
    }
	
	 /**
     * 获取我的分享、收藏的信息
     */
    public void obtainMyForumList(final int type, final int start, final int size) {
        // Sent from the calling thread before the work is queued, so the handler sees 100 before
        // the result message.
        sendMessage(100, null);
        executorService.execute(new Runnable() {
            @Override
            public void run() {
                Bundle data = new Bundle();
                try {
                    List<MyForum> result = loadMyForum(type, start, size);
                    if (result == null) {
                        result = new ArrayList<MyForum>();
                    }
                    // The cast needs the parsed list to be an ArrayList; otherwise the
                    // ClassCastException is caught below and 102 is sent with an empty bundle.
                    data.putParcelableArrayList("data", (ArrayList<MyForum>) result);
                    data.putBoolean("success", true);
                    sendMessage(1011, data);
                } catch (Exception e) {
                    sendMessage(102, data);
                }
            }
        });
    }
    
    /**
     * Blocking request that removes a favourite by its id, sent as favid; returns the parsed reply
     * for the caller to inspect.
     */
    protected JSONObject deleteMyFavor(int connectedId) {
        String url = HttpContext.getContext().getServerUrl() + "?actionFlag=delfavorite";
        Map<String, Object> jsonParams = new HashMap<String, Object>();
        jsonParams.put("favid", connectedId);
        String content = GsServiceClient.getDataFromServer(url, jsonParams);
        return JsonUtils.jsonObjectFormat(content);
    }
    
    /**
     * Same as deleteMyFavor but removes a share, sending the id as sid.
     */
    protected JSONObject deleteMyShare(int connectedId) {
        String url = HttpContext.getContext().getServerUrl() + "?actionFlag=delshare";
        Map<String, Object> jsonParams = new HashMap<String, Object>();
        jsonParams.put("sid", connectedId);
        String content = GsServiceClient.getDataFromServer(url, jsonParams);
        return JsonUtils.jsonObjectFormat(content);
    }
    
    /**
     * 删除收藏或分享
     * @param connectedId
     * @param shareId
     */
    public void obtainDeleteMyFavorOrShare(final int connectedId,final int shareId) {
        sendMessage(100, null);
        executorService.execute(new Runnable() {
            @Override
            public void run() {
                Bundle data = new Bundle();
                JSONObject result = null;
                try {
                    // connectedId wins when both ids are positive; when neither is positive no
                    // request is made, result stays null and 102 is sent.
                    if (connectedId>0) {
                        result = deleteMyFavor(connectedId);
                    }else if (shareId>0) {
                        result = deleteMyShare(shareId);
                    }
                    if (result != null && result.has("success")) {
                        boolean success = result.getBoolean("success");
                        if (success) {
                            data.putBoolean("data", success);
                            sendMessage(103, data);
                        } else {
                            // On success false the status code goes out as an int under data; if
                            // status is missing, getInt throws and the catch sends 102 with an
                            // empty bundle.
                            data.putInt("data", result.getInt("status"));
                            sendMessage(102, data);
                        }
                    } else {
                        sendMessage(102, data);
                    }
                } catch (Exception e) {
                    sendMessage(102, data);
                }
            }
        });
    }
}
