/*
 * Requests the category id list. getCategoryIds first posts GET_DATA_FOR_LOADING and then starts a
 * POST with no parameters. CategoryIdsCallback reports the outcome back through sendMessage with
 * the success or fail code. The handler, context and logger are package-visible so that the
 * callback can use them directly.
 */
package com.huawei.support.huaweiconnect.bbs.request;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.huawei.support.huaweiconnect.common.dialog.LogUtil;
import com.huawei.support.huaweiconnect.common.http.GroupSpaceConfig;
import com.huawei.support.huaweiconnect.common.http.HttpRequests;

import java.util.HashMap;
import java.util.Map;

/**
 * 获取类型id处理器 Class Name: CategoryIdsLoader
 */

public class CategoryIdsLoader {
    /**
     * Message what codes: the loading code is posted first, then the success or fail code from the
     * callback.
     */
    public static final int GET_DATA_FOR_LOADING = 0;
    public static final int GET_CATEGORYIDS_SUCCESS = 1;
    public static final int GET_CATEGORYIDS_FAIL = 2;
    Handler handler = null;
    Context context = null;

    LogUtil logUtils = LogUtil.getIns(CategoryIdsLoader.class);

    public CategoryIdsLoader(Context ctx, Handler handle) {
        this.context = ctx;
        this.handler = handle;
    }

    /**
     * Function get CategoryIds方法，获取类型id. <br>
     */
    public void getCategoryIds() {
        String url = GroupSpaceConfig.getContext().getServerUrl()
                + GroupSpaceConfig.getContext().getValueByKey("URL_CATEGORYIDS").toString();
        Map<String, Object> params = new HashMap<String, Object>();
        // The loading message is queued before the request starts, so the handler sees it before
        // any result.
        sendMessage(GET_DATA_FOR_LOADING, null);
        HttpRequests.post(url, params, new CategoryIdsCallback(this));
    }

    protected void sendMessage(int what, Bundle data) {
        // When data is null, the message carries no bundle.
        Message msg = handler.obtainMessage(what);
        if (data != null) {
            msg.setData(data);
        }
        handler.sendMessage(msg);
    }
}
