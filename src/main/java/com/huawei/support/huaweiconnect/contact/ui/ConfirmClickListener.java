/*
 * Handles the picker's confirm button, branching on the int extra "type". With no extras or type
 * 0, the selected ids and names go back to the caller as the activity result. Type 1 creates a
 * discussion from the selection, and any other type adds the selection to the discussion named by
 * the "mTargetId" extra. DiscussionCreateCallback or AddMemberCallback handles the outcome.
 */
package com.huawei.support.huaweiconnect.contact.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.huawei.support.huaweiconnect.common.dialog.CommonUtils;
import com.huawei.support.huaweiconnect.common.dialog.StringUtils2;

import io.rong.imkit.RongIM;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择完成，选择好了之后的监听
 */
class ConfirmClickListener implements View.OnClickListener {
    final SelectMemsActivity activity;

    ConfirmClickListener(SelectMemsActivity switchOptionActivity) {
        activity = switchOptionActivity;
    }

    @Override
    public void onClick(View v) {
        // A missing "type" key reads as 0, so such a launch also takes the return-result branch.
        int type = activity.getIntent().getExtras() != null ? activity.getIntent().getExtras().getInt("type") : 0;
        if (activity.getIntent().getExtras() == null || type == 0) {
            Intent intent = new Intent();
            Bundle bundle = new Bundle();

            ArrayList<String> list = activity.adapter.getSelectedContactMemberId();
            ArrayList<String> listName = activity.adapter.getSelectedContactMemberName();
            // Confirming is refused only for a null list, or for an empty list while emptyMsg
            // passes StringUtils2.isNoBlank; an empty list without such a message still returns an
            // empty result.
            if (list == null || (list.isEmpty() && StringUtils2.isNoBlank(activity.emptyMsg))) {
                CommonUtils.showMsg(activity.mContext, activity.emptyMsg);
                return;
            }

            bundle.putStringArrayList("data", list);
            bundle.putStringArrayList("dataName", listName);

            intent.putExtras(bundle);
            activity.setResult(Activity.RESULT_OK, intent);
            activity.finish();
        } else {
            List<String> listId = activity.adapter.getSelectedContactMemberId();
            ArrayList<String> listName = activity.adapter.getSelectedContactMemberName();
            // With nothing selected, both discussion modes do nothing and the picker stays open.
            if (listId != null && listId.size() != 0) {
                if (1 == type) {
                    RongIM.getInstance().getRongIMClient().createDiscussion(activity.getNicknames(listName),
                            listId, new DiscussionCreateCallback(this));
                } else {
                    String mTargetId = activity.getIntent().getExtras().getString("mTargetId");
                    RongIM.getInstance().getRongIMClient().addMemberToDiscussion(mTargetId, listId, new AddMemberCallback(this, mTargetId));
                }
            }
        }
    }
}
