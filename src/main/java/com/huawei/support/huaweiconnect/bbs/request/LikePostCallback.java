/*
 * Handles the response of TopicPostLoader.addLikesPost. It keeps the post id from the request, so
 * a success posts MSG_LIKE_DATA_SUCCESS carrying that id without reading the body. A failure shows
 * the error-code message and posts the loader's failure message.
 */
package com.huawei.support.huaweiconnect.bbs.request;

import com.huawei.support.huaweiconnect.common.http.ResponseCallback;
import com.huawei.support.huaweiconnect.service.ErrorCode;

import org.json.JSONObject;

class LikePostCallback implements ResponseCallback<JSONObject> {
    final TopicPostLoader loader;
    /**
     * The value exactly as passed to addLikesPost, including zero or negative values that were
     * left out of the request.
     */
    private final int postId;

    LikePostCallback(TopicPostLoader loader, int postId) {
        this.loader = loader;
        this.postId = postId;
    }

    @Override
    public void onFail(int errorCode, String result) {
        ErrorCode.toastMsg(loader.ctx, errorCode);
        loader.sendLoadingFailMsg(errorCode, null);
    }

    @Override
    public void onSuccess(JSONObject result) {
        loader.sendLikeSuccessMessage(postId);
    }
}
