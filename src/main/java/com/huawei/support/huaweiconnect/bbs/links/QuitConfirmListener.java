/*
 * Confirm-button listener for the quit dialog. It shows the progress dialog when the context is an
 * EditableActivity, then asks GroupSpaceController to quit the helper's group. Replies go to the
 * handler given at construction: either the caller's own handler or the helper's QuitGroupHandler.
 */
package com.huawei.support.huaweiconnect.bbs.links;

import android.content.DialogInterface;
import android.os.Handler;

import com.huawei.support.huaweiconnect.bbs.request.GroupSpaceController;
import com.huawei.support.huaweiconnect.common.component.activityutils.EditableActivity;

class QuitConfirmListener implements DialogInterface.OnClickListener {
    final GroupJoinHelper owner;
    
    private final Handler quitGroupSpaceHandler;
    
    QuitConfirmListener(GroupJoinHelper groupjoinhelper, Handler handler) {
       owner = groupjoinhelper;
       quitGroupSpaceHandler = handler;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (owner.context instanceof EditableActivity) {
            ((EditableActivity) owner.context).showProgressDialog();
        } 
        // 请求退出圈子
        new GroupSpaceController(quitGroupSpaceHandler).obtainQuitGroupSpace(owner.groupSpace.getGroupSpaceId());

    }
}
