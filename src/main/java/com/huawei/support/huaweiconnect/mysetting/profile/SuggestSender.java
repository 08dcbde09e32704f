/*
 * Sends a feedback text to the server's sendFeedback action, using a single-thread executor.
 * obtainSendSuggest first sends 100 to the handler and then queues a SuggestTask for the text.
 * sendSuggest performs the request and returns the server's success value. sendMessage posts a
 * what code to the handler, with a bundle when one is given.
 */
package com.huawei.support.huaweiconnect.mysetting.profile;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.huawei.support.huaweiconnect.common.dialog.LogUtil;
import com.huawei.support.huaweiconnect.common.dialog.StringUtils2;
import com.huawei.support.huaweiconnect.common.http.GroupSpaceConfig;
import com.huawei.support.huaweiconnect.service.GsServiceClient;
import com.huawei.support.huaweiconnect.service.JsonUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONException;
import org.json.JSONObject;

public class SuggestSender {

    private Handler handler;
    private LogUtil logUtil = LogUtil.getIns(SuggestSender.class);
    //线程池
    private final ExecutorService executorService = Executors.newSingleThreadExecutor();

    public SuggestSender(Handler handler) {
        this.handler = handler;

    }


    /**
     * With one worker thread, queued suggestions are sent one at a time, in order.
     */
    public void obtainSendSuggest(String suggest) {
        sendMessage(100, null);
        executorService.execute(new SuggestTask(this, suggest));
    }

    protected void sendMessage(int messageId, Bundle bundle) {
        // A null bundle sends the bare what code.
        Message msg = handler.obtainMessage(messageId);
        if (bundle != null) {
            msg.setData(bundle);
        }
        handler.sendMessage(msg);
    }

    protected boolean sendSuggest(String suggest) {
        // Stays false on a blank response, a response without success, or a parse error; otherwise
        // it takes the value of success.
        boolean flag = false;
        try {
            String url = GroupSpaceConfig.getContext().getServerUrl() + "?actionFlag=sendFeedback";
            Map<String, Object> requestDataParam = new HashMap<String, Object>();
            requestDataParam.put("content", suggest);
            //调用接口发送建议
            String dataJson = GsServiceClient.getDataFromServer(url, requestDataParam);
            if (!StringUtils2.isBlank(dataJson)) {
                JSONObject jObject = JsonUtils.jsonObjectFormat(dataJson);
                if ((jObject != null && jObject.has("success"))) {
                    flag = jObject.getBoolean("success");
                }
            }
        } catch (JSONException e) {
            logUtil.d("protected boolean sendSuggest: JSONException");
        }
        return flag;
    }


}
