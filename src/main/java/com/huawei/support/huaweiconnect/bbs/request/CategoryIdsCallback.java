/*
 * Turns the response of CategoryIdsLoader.getCategoryIds into Handler messages sent through the
 * loader. A failure becomes GET_CATEGORYIDS_FAIL carrying the server text, and a response with a
 * "success" key becomes GET_CATEGORYIDS_SUCCESS carrying the parsed DomainEntity list. A response
 * without "success" posts no message and only shows the request-failed text.
 */
package com.huawei.support.huaweiconnect.bbs.request;

import android.os.Bundle;
import android.os.Parcelable;

import com.huawei.support.huaweiconnect.R;
import com.huawei.support.huaweiconnect.bbs.entity.DomainEntity;
import com.huawei.support.huaweiconnect.common.dialog.CommonUtils;
import com.huawei.support.huaweiconnect.common.dialog.StringUtils2;
import com.huawei.support.huaweiconnect.common.http.ResponseCallback;
import com.huawei.support.huaweiconnect.service.JsonUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class CategoryIdsCallback implements ResponseCallback<JSONObject> {
    final CategoryIdsLoader loader;

    CategoryIdsCallback(CategoryIdsLoader loader) {
        this.loader = loader;
    }

    @Override
    public void onFail(int errorCode, String result) {
        Bundle bundle = new Bundle();
        // "resultmsg" is added only when the text is non-blank, so receivers must handle its
        // absence.
        if (StringUtils2.isNoBlank(result)) {
            bundle.putString("resultmsg", result);
        }
        loader.sendMessage(CategoryIdsLoader.GET_CATEGORYIDS_FAIL, bundle);
    }

    @Override
    public void onSuccess(JSONObject result) {
        if (result != null && result.has("success")) {
            try {
                Bundle bundle = new Bundle();
                JSONArray arr = result.getJSONArray("data");
                // An empty array still yields a success message, but its bundle has no "data"
                // entry.
                if (arr != null && arr.length() > 0) {
                    List<DomainEntity> views = JsonUtils.listParser(arr, DomainEntity.class);
                    bundle.putParcelableArrayList("data", (ArrayList<? extends Parcelable>) views);
                }
                loader.sendMessage(CategoryIdsLoader.GET_CATEGORYIDS_SUCCESS, bundle);
            } catch (JSONException e) {
                loader.logUtils.e(e.getMessage());
                loader.handler.sendEmptyMessage(CategoryIdsLoader.GET_CATEGORYIDS_FAIL);
            }
        } else {
            // This branch posts nothing to the handler; the user sees only the request-failed
            // text.
            CommonUtils.showMsg(loader.context, loader.context.getResources()
                    .getString(R.string.topic_topicpost_requestfild));
        }
    }
}
