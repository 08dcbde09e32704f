/*
 * Loads a group space's pending join applications page by page and submits a decision on one
 * application, each through HTTP with a callback that posts results to the Handler. Both public
 * calls first post GET_DATA_FOR_LOADING and then start their request. NewMemberExamineCallback
 * answers the fetch with codes 1 or 2, and ExamineSubmitCallback answers the submit with 3 or 4.
 * The handler, context and logger are package-visible for those callbacks.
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
 * 获取审核信息控制器 Class Name: NewMemberExamineLoader
 */

public class NewMemberExamineLoader {
    /**
     * Message what codes shared by this loader and its two callbacks.
     */
    public static final int GET_DATA_FOR_LOADING = 0;
    public static final int GET_NEW_MEMBER_EXAMINE_DATA_SUCCESS = 1;
    public static final int GET_NEW_MEMBER_EXAMINE_DATA_FAIL = 2;
    public static final int SUBMIT_EXAMINE_SUCCESS = 3;
    public static final int SUBMIT_EXAMINE_FAIL = 4;
    Handler handler = null;
    Context context = null;
    LogUtil logUtils = LogUtil.getIns(NewMemberExamineLoader.class);

    public NewMemberExamineLoader(Context context, Handler handler) {
        this.context = context;
        this.handler = handler;
    }

    /**
     * Function getNewMemberExamine方法，获取加入成员申请列表. <br>
     */
    public void getNewMemberExamine(String gsId, int start, int size, String timestamp) {
        // start, size and timestamp are sent exactly as given; this list fetch uses GET, while
        // submitExamine uses POST.
        String url = GroupSpaceConfig.getContext().getServerUrl()
                + GroupSpaceConfig.getContext().getValueByKey("URL_NEWMEMBEREXAMINE").toString();
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("groupSpaceId", gsId);
        params.put("start", start);
        params.put("size", size);
        params.put("timestamp", timestamp);
        sendMessage(GET_DATA_FOR_LOADING, null);
        HttpRequests.get(url, params, new NewMemberExamineCallback(this));
    }

    protected void sendMessage(int what, Bundle data) {
        // When data is null, the message carries no bundle.
        Message msg = handler.obtainMessage(what);
        if (data != null) {
            msg.setData(data);
        }
        handler.sendMessage(msg);
    }

    /**
     * Function submitExamine方法，提交审核. <br>
     */
    public void submitExamine(String gsId, String uid, String op) {
        // op is sent exactly as given and is also passed to the callback, which maps "0" and "1"
        // onto the recorded operate value.
        String url = GroupSpaceConfig.getContext().getServerUrl()
                + GroupSpaceConfig.getContext().getValueByKey("URL_MEMBEREXAMINE").toString();
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("groupSpaceId", gsId);
        params.put("uid", uid);
        params.put("op", op);

        sendMessage(GET_DATA_FOR_LOADING, null);
        // The group space id, uid and op travel with the callback so that its reply can describe
        // the handled applicant.
        HttpRequests.post(url, params, new ExamineSubmitCallback(this, uid, op, gsId));
    }
}
