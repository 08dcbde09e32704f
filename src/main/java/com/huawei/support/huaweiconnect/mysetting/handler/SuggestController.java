/*
 * Submits feedback text to the server on a background thread and reports the outcome to a Handler.
 * obtainSendSuggest sends message 100, then runs sendSuggest on a single-thread executor and sends
 * 103 when the server answers success true or 102 otherwise, each with the boolean result under
 * data.
 */
package com.huawei.support.huaweiconnect.mysetting.handler;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.huawei.support.huaweiconnect.common.http.HttpContext;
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

/**
 * 提交建议管理类
 *
 */
public class SuggestController {
    private LogUtils logUtil = LogUtils.getIns(SuggestController.class);
	
	private Handler handler;
	
	/**
	 * A single thread, so several submissions are sent one after another in call order.
	 */
	private final ExecutorService executorService = Executors.newSingleThreadExecutor();
	
	public SuggestController(Handler handler) {
		this.handler = handler;
	}
	
	protected void sendMessage(int what, Bundle data) {
        Message msg = handler.obtainMessage(what);
        if (data != null) {
            msg.setData(data);
        }
        handler.sendMessage(msg);
    }
	
	/**
	 * Returns true only when the reply parses and its success field is true; a blank reply, no
	 * success key or a JSON error all give false.
	 */
	protected boolean sendSuggest(String contentVal) {
        boolean success = false;
        try {
            String url = HttpContext.getContext().getServerUrl() + "?actionFlag=sendFeedback";
            Map<String, Object> jsonParams = new HashMap<String, Object>();
            jsonParams.put("content", contentVal);
            String content = GsServiceClient.getDataFromServer(url, jsonParams);
            if (!StringUtils.isBlank(content)) {
                JSONObject jsonObj = JsonUtils.jsonObjectFormat(content);
                if (jsonObj != null && jsonObj.has("success")) {
                	success = jsonObj.getBoolean("success");
                } 
            }
        } catch (JSONException e) {
            logUtil.d("protected boolean sendSuggest: JSONException");
        }
        return success;
    }
    
    public void obtainSendSuggest(final String content) {
        // Sent before the work is queued, so the handler always sees 100 ahead of 103 or 102.
        sendMessage(100, null);
        executorService.execute(new Runnable() {
            @Override
            public void run() {
                Bundle data = new Bundle();
                try {
                    boolean result = sendSuggest(content);
                    data.putBoolean("data", result);
                    if (result) {
                        sendMessage(103, data);
                    } else {
                        sendMessage(102, data);
                    }
                } catch (Exception e) {
                	// The catch path also sets data to false, so the handler finds the same key on
                	// every failure.
                	data.putBoolean("data", false);
                    sendMessage(102, data);
                }
            }
        });
    }

}
