/*
 * When a discussion lookup succeeds, stores the discussion's member id list on the fragment and
 * updates the select button from the member count. Errors are ignored.
 */
package com.huawei.support.huaweiconnect.message.setting;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Discussion;

import java.util.ArrayList;

class DiscussionMemberCountCallback extends RongIMClient.ResultCallback<Discussion> {
    final FriendMultiChoiceFragment fragment;

    DiscussionMemberCountCallback(FriendMultiChoiceFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onError(RongIMClient.ErrorCode arg0) {

    }

    @Override
    public void onSuccess(Discussion discussion) {

        fragment.mNumberLists = (ArrayList<String>) discussion.getMemberIdList();

        int size = fragment.mNumberLists.size();
        // Passes the member count minus one. For example, three members give 2.
        fragment.selectButtonShowStyle(size - 1, 0);

    }
}
