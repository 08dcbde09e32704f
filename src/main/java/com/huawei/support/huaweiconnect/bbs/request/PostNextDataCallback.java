/*
 * Handles the response of TopicPostLoader.obtainPostNextData. A success passes the whole JSON body
 * to getPostData with isAdd true, which posts it as appended list data. A failure shows the
 * error-code message and posts the loader's failure message.
 */
package com.huawei.support.huaweiconnect.bbs.request;

import com.huawei.support.huaweiconnect.common.http.ResponseCallback;
import com.huawei.support.huaweiconnect.service.ErrorCode;

import org.json.JSONObject;

class PostNextDataCallback implements ResponseCallback<JSONObject> {
    final TopicPostLoader loader;

    PostNextDataCallback(TopicPostLoader loader) {
        this.loader = loader;
    }

    @Override
    public void onFail(int errorCode, String result) {
        ErrorCode.toastMsg(loader.ctx, errorCode);
        loader.sendLoadingFailMsg(errorCode, null);
    }

    @Override
    public void onSuccess(JSONObject result) {
        loader.getPostData(result, true);
    }
}
