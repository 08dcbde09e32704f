/*
 * Handles replies to a quit request: 100 shows the progress dialog and 102 hides it. 103 hides it
 * and reads boolean "data" and int "status" from the message bundle. When data is false, the error
 * for status is shown; status is -1 when absent. When data is true, it broadcasts the group id
 * with number -1 and sends the join/out broadcast. Unlike JoinGroupHandler, it does not change the
 * GroupSpace join state or run callbacks.
 */
package com.huawei.support.huaweiconnect.bbs.links;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;

import com.huawei.support.huaweiconnect.common.component.activityutils.EditableActivity;
import com.huawei.support.huaweiconnect.service.ErrorCode;

//退出圈子handler
class QuitGroupHandler extends Handler {
    final GroupJoinHelper owner;

    QuitGroupHandler(GroupJoinHelper groupjoinhelper) {
        super();
        owner = groupjoinhelper;
    }

    @Override
    public void handleMessage(Message msg) {
        // With a non-EditableActivity context, nothing runs, not even the error message.
        if (!(owner.context instanceof EditableActivity)) {
            return;
        }

        EditableActivity activity = (EditableActivity) owner.context;
        switch (msg.what) {
        // 显示进度条
        case 100:
            activity.showProgressDialog();
            break;
        // 完成任务
        case 102:
            activity.cancelProgressDialog();
            break;

        case 103:
            activity.cancelProgressDialog();
            // A missing "data" key is treated as failure.
            boolean result = msg.getData().getBoolean("data", false);
            int status = msg.getData().getInt("status", -1);

            if (!result) {
                ErrorCode.toastMsg(owner.context, status);
            } else {
                // 退出成功的话，发送更新广播
                if (msg.getData().containsKey("data")
                        && msg.getData().getBoolean("data")) {
                    // Mirrors the join broadcast, with -1 instead of 1 and the same action and
                    // group id.
                    Intent intent = new Intent();
                    intent.setAction("activity_groupspace_invite_member");
                    intent.putExtra("number", -1);
                    intent.putExtra("groupSpaceId",
                        owner.groupSpace.getGroupSpaceId());
                    LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(owner.context);
                    localBroadcastManager.sendBroadcast(intent);
                    owner.sendJoinOrOutGroupBroadcast();

                }
                else if (msg.getData().containsKey("status")) {
                    ErrorCode.toastMsg(owner.context,
                        msg.getData().getInt("status"));
                }
            }
            break;
        default:
            break;
        }
    }
}
