/*
 * Runs the user's favorite and share deletions and forum list loads on a single-thread executor
 * and reports results through handler. Each obtain method first sends 100 and then queues a task.
 * DeleteFavorShareTask and LoadMyForumTask call back into the protected request methods and into
 * sendMessage to post their result. With one worker thread, queued requests run one at a time in
 * the order they were submitted.
 */
package com.huawei.support.huaweiconnect.mysetting.profile;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.huawei.support.huaweiconnect.common.dialog.LogUtil;
import com.huawei.support.huaweiconnect.common.dialog.StringUtils2;
import com.huawei.support.huaweiconnect.common.http.GroupSpaceConfig;
import com.huawei.support.huaweiconnect.mysetting.entity.MyForum;
import com.huawei.support.huaweiconnect.service.ErrorCode;
import com.huawei.support.huaweiconnect.service.GsServiceClient;
import com.huawei.support.huaweiconnect.service.JsonUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 收藏的数据请求操作类
 */
public class MyFavorRequester {
    private Context context;
    private LogUtil logUtil = LogUtil.getIns(MyFavorRequester.class);
    // 线程池
    private final ExecutorService executorService = Executors.newSingleThreadExecutor();
    private Handler handler;

    public MyFavorRequester(Context context, Handler handler) {
        this.handler = handler;
        this.context = context;
    }

    /**
     * 删除指定收藏记录，返回服务器响应.
     */

    protected JSONObject deleteMyFavor(int favId) {

        // The favorite id is sent to the delfavorite action as favid.
        String url = GroupSpaceConfig.getContext().getServerUrl() + "?actionFlag=delfavorite";

        Map<String, Object> params = new HashMap<String, Object>();
        params.put("favid", favId);

        return JsonUtils.jsonObjectFormat(GsServiceClient.getDataFromServer(url, params));
    }

    /**
     * 删除指定发布记录，返回服务器响应.
     */
    protected JSONObject deleteMyShare(int shareId) {

        // The share id is sent to the delshare action as sid.
        String url = GroupSpaceConfig.getContext().getServerUrl() + "?actionFlag=delshare";

        Map<String, Object> params = new HashMap<String, Object>();
        params.put("sid", shareId);

        return JsonUtils.jsonObjectFormat(GsServiceClient.getDataFromServer(url, params));
    }

    /**
     * 加载指定条件(type,start,size)的数据. 失败返回null，成功返回对应的list,可能为空
     */
    protected List<MyForum> loadMyForum(int type, int start, int size) {
        // Stays null unless a response with both success and data parses, so null means failure
        // and an empty list means no entries.
        List<MyForum> dataList = null;
        try {
            Map<String, Object> params = new HashMap<String, Object>();
            String url = null;
            // 接口中：发布share,收藏favorite,bbs-myposts(参数type)
            if (type == 1) {
                // The type selects the action: 1 is myshare, 2 is myfavorite, and 3 and 4 are
                // myposts with type thread or reply. Any other value leaves url null. For example,
                // type 3, start 0, size 20 sends myposts with type=thread, start=0, size=20.
                url = GroupSpaceConfig.getContext().getServerUrl() + "?actionFlag=myshare";
            } else if (type == 2) {
                url = GroupSpaceConfig.getContext().getServerUrl() + "?actionFlag=myfavorite";
            } else if (type == 3) {
                url = GroupSpaceConfig.getContext().getServerUrl() + "?actionFlag=myposts";
                params.put("type", "thread");
            } else if (type == 4) {
                url = GroupSpaceConfig.getContext().getServerUrl() + "?actionFlag=myposts";
                params.put("type", "reply");
            }

            params.put("start", start);
            params.put("size", size);
            String dataJson = GsServiceClient.getDataFromServer(url, params);
            if (!StringUtils2.isBlank(dataJson)) {
                JSONObject jObject = JsonUtils.jsonObjectFormat(dataJson);
                if ((jObject != null && jObject.has("success") && jObject.has("data"))) {
                    if (jObject.has("data")) {
                        dataList = JsonUtils.listParser(jObject.getJSONArray("data"), MyForum.class);
                    }
                } else if ((jObject != null && jObject.has("status"))) {
                    int status = jObject.getInt("status");
                    ErrorCode.toastMsg(context, status);
                }
            }
        } catch (JSONException e) {
            // Parse errors are logged and also yield null.
            logUtil.d("protected List<MyForum> loadMyForum: JSONException");
        }
        return dataList;
    }

    /**
     * A null bundle sends the message with only its what code.
     */
    protected void sendMessage(int messageId, Bundle bundle) {
        Message msg = handler.obtainMessage(messageId);
        if (bundle != null) {
            msg.setData(bundle);
        }
        handler.sendMessage(msg);
    }

    /**
     * 删除指定的收藏或发布的数据
     */
    public void obtainDeleteMyFavorOrShare(int favId, int shareId) {
        // 100 is sent before the task is queued, so the handler sees it ahead of the task's
        // result.
        sendMessage(100, null);
        executorService.execute(new DeleteFavorShareTask(this, favId, shareId));
    }

    /**
     * 根据指定的条件(type,start,size)查询我的论坛数据.
     */
    public void obtainMyForumList(int type, int start, int size) {
        sendMessage(100, null);
        executorService.execute(new LoadMyForumTask(this, type, start, size));
    }
}
