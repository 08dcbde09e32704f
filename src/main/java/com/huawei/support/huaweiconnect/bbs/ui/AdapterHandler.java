/*
 * Routes selection messages from the contact picker to GroupSpaceInviteActivity. Message 24 adds
 * the member carried in obj and 32 removes a member by uid. Messages 18 and 20 both call
 * hideandrequest, and 18 also empties the search box. Any other code is ignored.
 */
package com.huawei.support.huaweiconnect.bbs.ui;

import android.os.Handler;
import android.os.Message;

import com.huawei.support.huaweiconnect.contact.entity.ContactMember;

class AdapterHandler extends Handler {

    final GroupSpaceInviteActivity activity;

    AdapterHandler(GroupSpaceInviteActivity dest) {
        this.activity=dest;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case 24:// 当选中一个人员时
                // A null obj is skipped silently, so senders must put the ContactMember in
                // msg.obj.
                ContactMember m1 = (ContactMember) msg.obj;
                if (m1 != null) {
                    activity.addUser(m1);
                }
                break;

            case 32:// 当从已选人员移除一个人时
                ContactMember m2 = (ContactMember) msg.obj;
                if (m2 != null) {
                    activity.delUser(m2.getUid());
                }

                break;

            case 18: // 同时清空搜索框
                activity.hideandrequest();
                activity.mClearEditTextSelectMemsShare.setText("");
                break;

            case 20:
                activity.hideandrequest();
                break;

            default:
                break;
        }
    }
}
