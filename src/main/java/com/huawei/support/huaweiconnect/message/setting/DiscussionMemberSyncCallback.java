/*
 * Fills the people-choice list once a discussion's members are fetched. Each member id is added to
 * the fragment's selected ids, and friends whose user id matches are flagged as selected. An
 * adapter is then built and attached to the list view, and the data is filled. The callback
 * switches the fragment into multi-choice mode before this work starts. Errors are ignored and
 * leave the list untouched.
 */
package com.huawei.support.huaweiconnect.message.setting;

import com.huawei.support.huaweiconnect.message.model.FriendItem;
import com.huawei.support.huaweiconnect.message.setting.adapter.FriendAdapter;
import com.huawei.support.huaweiconnect.message.setting.adapter.FriendMultiChoiceAdapter;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Discussion;

import java.util.ArrayList;
import java.util.Iterator;

class DiscussionMemberSyncCallback extends RongIMClient.ResultCallback<Discussion> {
    final PeopleChoiceFragment choiceFragment;

    DiscussionMemberSyncCallback(PeopleChoiceFragment choiceFragment) {
        this.choiceFragment = choiceFragment;
    }

    @Override
    public void onError(RongIMClient.ErrorCode arg0) {

    }

    @Override
    public void onSuccess(Discussion discussion) {
        choiceFragment.isMultiChoice = true;
        ArrayList<String> memberList = (ArrayList<String>) discussion
                .getMemberIdList();
        // Appends to the existing selection rather than replacing it.
        for (int i = 0; i < memberList.size(); i++) {
            choiceFragment.mSelectedItemIds.add(memberList.get(i));
        }
        if (choiceFragment.mSelectedItemIds != null && choiceFragment.isMultiChoice) {
            Iterator<String> iterator = choiceFragment.mSelectedItemIds.iterator();
            while (iterator.hasNext()) {
                String item = iterator.next();
                // For each selected id, the friend list is scanned up to the first friend with an
                // equal user id. An id with no matching friend flags nothing.
                Iterator<FriendItem> it = choiceFragment.mFriendsList.iterator();
                while (it.hasNext()) {
                    FriendItem friend = it.next();
                    if (item.equals(friend.getUserId())) {
                        friend.setSelected(true);
                        break;
                    }
                }
            }
        }
        // isMultiChoice was set to true above, so FriendMultiChoiceAdapter is built here with the
        // selected ids.
        choiceFragment.mAdapter = choiceFragment.isMultiChoice ? new FriendMultiChoiceAdapter(
                choiceFragment.getActivity(), choiceFragment.mFriendsList, choiceFragment.mSelectedItemIds) : new FriendAdapter(
                choiceFragment.getActivity(), choiceFragment.mFriendsList);
        choiceFragment.mListView.setAdapter(choiceFragment.mAdapter);
        // Runs only after the new adapter is attached to the list view.
        choiceFragment.fillData();
    }
}
