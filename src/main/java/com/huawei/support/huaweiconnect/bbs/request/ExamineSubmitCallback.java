/*
 * Handles the response of NewMemberExamineLoader.submitExamine. It keeps the uid, op and group
 * space id from the request, so the reply can carry a NewExamine under "data" that describes which
 * applicant was handled and how, together with the server's resultmsg. The "success" boolean
 * chooses between SUBMIT_EXAMINE_SUCCESS and SUBMIT_EXAMINE_FAIL, and both carry the same bundle.
 * Transport failures go through onFail and carry only the message text.
 */
package com.huawei.support.huaweiconnect.bbs.request;

import android.os.Bundle;

import com.huawei.support.huaweiconnect.R;
import com.huawei.support.huaweiconnect.bbs.entity.NewExamine;
import com.huawei.support.huaweiconnect.common.dialog.CommonUtils;
import com.huawei.support.huaweiconnect.common.dialog.StringUtils2;
import com.huawei.support.huaweiconnect.common.http.ResponseCallback;

import org.json.JSONException;
import org.json.JSONObject;

class ExamineSubmitCallback implements ResponseCallback<JSONObject> {
    final NewMemberExamineLoader loader;
    private final String uid;
    private final String op;
    private final String groupSpaceId;

    ExamineSubmitCallback(NewMemberExamineLoader loader, String uid, String op, String groupSpaceId) {
        this.loader = loader;
        this.uid = uid;
        this.op = op;
        this.groupSpaceId = groupSpaceId;
    }

    @Override
    public void onFail(int errorCode, String result) {
        Bundle bundle = new Bundle();
        if (StringUtils2.isNoBlank(result)) {
            bundle.putString("resultmsg", result);
        }
        loader.sendMessage(NewMemberExamineLoader.SUBMIT_EXAMINE_FAIL, bundle);
    }

    @Override
    public void onSuccess(JSONObject result) {
        if (result != null && result.has("success")) {
            try {
                NewExamine newExamine = new NewExamine();
                newExamine.setUid(uid);
                // Request op "0" is recorded as operate "2" and op "1" as operate "1"; any other
                // op leaves operate unset. op must be non-null, or equals throws a
                // NullPointerException.
                if (op.equals("0")) {
                    newExamine.setOperate("2");
                } else if (op.equals("1")) {
                    newExamine.setOperate("1");
                }
                newExamine.setGroupSpaceId(groupSpaceId);

                Bundle bundle = new Bundle();
                // If "resultmsg" is missing, getString throws JSONException, and control goes to
                // the catch, which sends an empty FAIL message.
                bundle.putString("resultmsg", result.getString("resultmsg"));
                bundle.putParcelable("data", newExamine);
                // Only the presence of "success" was checked above; its value decides here. For
                // example, {"success":false,"resultmsg":"x"} gives SUBMIT_EXAMINE_FAIL with the
                // NewExamine still attached.
                if (result.getBoolean("success")) {
                    loader.sendMessage(NewMemberExamineLoader.SUBMIT_EXAMINE_SUCCESS, bundle);
                } else {
                    loader.sendMessage(NewMemberExamineLoader.SUBMIT_EXAMINE_FAIL, bundle);
                }
            } catch (JSONException e) {
                loader.logUtils.e(e.getMessage());
                loader.handler.sendEmptyMessage(NewMemberExamineLoader.SUBMIT_EXAMINE_FAIL);
            }
        } else {
            CommonUtils.showMsg(loader.context, loader.context.getResources()
                    .getString(R.string.topic_topicpost_requestfild));
        }
    }
}
