/*
 * Applies a user-info reply to PersonInfoActivity: for code 1011 it stores the parcel from the
 * "data" bundle entry, redraws through initUserInfo and saves the member with ContactMemberDao.
 */
package com.huawei.support.huaweiconnect.mysetting.ui;

import android.os.Handler;
import android.os.Message;

import com.huawei.support.huaweiconnect.contact.storage.ContactMemberDao;

class PersonInfoHandler extends Handler {
    final PersonInfoActivity activity;

    PersonInfoHandler(PersonInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            //个人信息成功
            case 1011:
                activity.contactMember = msg.getData().getParcelable("data");
                // A null member is still stored, but it changes no views and is not saved.
                if (activity.contactMember != null) {
                    activity.initUserInfo();
                    new ContactMemberDao(activity, null).updateMember(activity.contactMember);
                }
                break;

            default:
                break;
        }
    }
}
