/*
 * Handles replies to a join request for a GroupJoinHelper. As a field of the helper, it uses the
 * looper of the thread that created the helper. What 100 does: it shows the progress dialog. What
 * 102 does: it carries a "code" status, where ERROR_8210 marks the request as pending review. What
 * 103 does: it reports success, shows a message, broadcasts the group id with number 1, sends the
 * join/out broadcast and then runs the success callback.
 */
package com.huawei.support.huaweiconnect.bbs.links;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;

import com.huawei.support.huaweiconnect.R;
import com.huawei.support.huaweiconnect.common.component.activityutils.EditableActivity;
import com.huawei.support.huaweiconnect.common.dialog.CommonUtils;
import com.huawei.support.huaweiconnect.service.ErrorCode;

//加入圈子操作Handler
class JoinGroupHandler extends Handler {
    final GroupJoinHelper owner;
    JoinGroupHandler(GroupJoinHelper groupjoinhelper) {
        super();
        owner = groupjoinhelper;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        // When the context is not an EditableActivity, everything is skipped, including the state
        // change and the callbacks.
        if (!(owner.context instanceof EditableActivity)) {
            return;
        }

        EditableActivity activity = (EditableActivity) owner.context;
        // Cancelled before the switch, for every message.
        activity.cancelProgressDialog();
        switch (msg.what) {
        // 显示进度条
        case 100:
            activity.showProgressDialog();
            break;
        // 结束进度条
        case 102:
            activity.cancelProgressDialog();
            // A missing "code" key reads as 0.
            int status = msg.getData().getInt("code");
            // 加入圈子审核中，更改加入状态
            if (ErrorCode.ERROR_8210.getStatus() == status) {
                // Only the pending-review status changes state. Other 102 statuses just end the
                // progress dialog.
                owner.groupSpace.setIsJoined(2);
                owner.setBtnDisplayStatus();
                owner.sendJoinOrOutGroupBroadcast();
                // 调用回调方法
                if (null != owner.checkingCallback) {
                    owner.checkingCallback.doAfterChecking();
                }
            }

            break;

        case 103:
            activity.cancelProgressDialog();

            CommonUtils.showMsg(owner.context, owner.context.getResources().getString(R.string.bbs_groupspace_join_success));

            Intent intent = new Intent();
            intent.setAction("activity_groupspace_invite_member");
            // number is 1 here and -1 in QuitGroupHandler for the same action.
            intent.putExtra("number", 1);
            intent.putExtra("groupSpaceId",
                owner.groupSpace.getGroupSpaceId());
            LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(owner.context);
            localBroadcastManager.sendBroadcast(intent);

            // 发送加入圈子通知
            owner.sendJoinOrOutGroupBroadcast();
            
            
            // 调用回调方法
             if (null != owner.successCallback) {
                 // Runs after both broadcasts have been sent.
                 owner.successCallback.doAfterJoinSuccess();
             }
            break;
        default:
            break;
        }
    }
}
