/*
 * Sends the invitation when confirm is pressed. After a network check it reads the selected ids
 * and names from the contact adapter and joins the ids into one string. The string goes to
 * GroupMemberManager.addMembers, whose reply reaches the activity's messageHandler.
 */
package com.huawei.support.huaweiconnect.bbs.ui;

import android.view.View;

import com.huawei.support.huaweiconnect.R;
import com.huawei.support.huaweiconnect.bbs.request.GroupMemberManager;
import com.huawei.support.huaweiconnect.common.dialog.CommonUtils;
import com.huawei.support.huaweiconnect.common.dialog.NetworkUtil;
import com.huawei.support.huaweiconnect.service.ErrorCode;

class OkClickListener implements View.OnClickListener {
    final GroupSpaceInviteActivity activity;

    OkClickListener(GroupSpaceInviteActivity dest) {
        this.activity=dest;
    }

    @Override
    public void onClick(View view) {
        if (!NetworkUtil.isNetworkAvailable(activity.mContext)) {
            CommonUtils.showMsg(activity.mContext, activity.getResources().getString(R.string.groupspace_error_network));
            return;
        }
        activity.uidList = activity.contactAdapter.getSelectedContactMemberId();
        activity.nameList = activity.contactAdapter.getSelectedContactMemberName();
        boolean hasUserData = (activity.uidList != null && !activity.uidList.isEmpty());
        if (hasUserData) {
            String str = activity.uidList.toString();
            // Converts the list's toString form into a semicolon-separated string. For example,
            // "[a1, b2]" drops its brackets and spaces and becomes "a1;b2".
            String finalStr = str.substring(1,str.length() -1).replace(" ", "").replace(",", ";");
            GroupMemberManager controller = new GroupMemberManager(activity.messageHandler);
            // The dialog is shown before the request and is closed by MessageHandler when the
            // reply arrives.
            activity.showProgressDialog();
            controller.addMembers(activity.groupSpaceId,finalStr);
        } else {
            ErrorCode.toastMsg(activity.mContext, ErrorCode.MESSAGE_INVITE_SELECTMEM);
        }
    }
}
