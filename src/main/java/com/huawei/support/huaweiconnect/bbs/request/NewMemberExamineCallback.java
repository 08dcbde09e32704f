/*
 * Handles the response of NewMemberExamineLoader.getNewMemberExamine. When "data" is present, it
 * parses the array into NewExamine entries, marks each with operate "0", and posts
 * GET_NEW_MEMBER_EXAMINE_DATA_SUCCESS with the list. Otherwise it forwards the server's "result"
 * string under the same success code. A failure posts GET_NEW_MEMBER_EXAMINE_DATA_FAIL with the
 * error code under "code".
 */
package com.huawei.support.huaweiconnect.bbs.request;

import android.os.Bundle;
import android.os.Parcelable;

import com.huawei.support.huaweiconnect.R;
import com.huawei.support.huaweiconnect.bbs.entity.NewExamine;
import com.huawei.support.huaweiconnect.common.dialog.CommonUtils;
import com.huawei.support.huaweiconnect.common.http.ResponseCallback;
import com.huawei.support.huaweiconnect.service.JsonUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

class NewMemberExamineCallback implements ResponseCallback<JSONObject> {
    final NewMemberExamineLoader loader;

    NewMemberExamineCallback(NewMemberExamineLoader loader) {
        this.loader = loader;
    }

    @Override
    public void onFail(int errorCode, String result) {
        Bundle bundle = new Bundle();
        bundle.putInt("code", errorCode);
        loader.sendMessage(NewMemberExamineLoader.GET_NEW_MEMBER_EXAMINE_DATA_FAIL, bundle);
    }

    @Override
    public void onSuccess(JSONObject result) {
        if (result != null && result.has("success")) {
            try {
                Bundle bundle = new Bundle();
                if (result.has("data")) {
                    List<NewExamine> examines = JsonUtils.listParser(result.getJSONArray("data"), NewExamine.class);
                    bundle.putParcelableArrayList("data", (ArrayList<? extends Parcelable>) examines);
                    // Every fetched application starts with operate "0"; ExamineSubmitCallback
                    // later reports "1" or "2" for handled ones.
                    for (NewExamine examine : examines) {
                        examine.setOperate("0");
                    }
                } else {
                    // If "result" is also missing, getString throws, and the catch sends an empty
                    // FAIL message that has no "code" entry.
                    bundle.putString("result", result.getString("result"));
                }
                loader.sendMessage(NewMemberExamineLoader.GET_NEW_MEMBER_EXAMINE_DATA_SUCCESS, bundle);
            } catch (JSONException e) {
                // This path sends no bundle, so receivers cannot rely on "code" being present with
                // the FAIL code.
                loader.logUtils.e(e.getMessage());
                loader.handler.sendEmptyMessage(NewMemberExamineLoader.GET_NEW_MEMBER_EXAMINE_DATA_FAIL);
            }
        } else {
            // A response without "success" posts nothing to the handler and only shows the
            // request-failed text.
            CommonUtils.showMsg(loader.context, loader.context.getResources()
                    .getString(R.string.topic_topicpost_requestfild));
        }
    }
}
