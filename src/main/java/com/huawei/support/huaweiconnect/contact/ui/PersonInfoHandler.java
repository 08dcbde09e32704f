/*
 * Applies request results for ContactPersonInfoActivity on the handler's thread, keyed on the
 * message's what code. Codes 100 and 111 show and close the progress dialog, and 102 shows a
 * failure toast. Code 110 reacts to adding or cancelling a friend and resets the add-friend view's
 * Boolean tag. Code 1011 installs a freshly loaded member in the activity and redraws the screen.
 * It also pushes the member into the member cache and, in RongCloud mode, into RongCloud's user
 * cache and the user table.
 */
package com.huawei.support.huaweiconnect.contact.ui;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;

import com.huawei.support.huaweiconnect.R;
import com.huawei.support.huaweiconnect.common.dialog.CommonUtils;
import com.huawei.support.huaweiconnect.contact.entity.ContactMember;
import com.huawei.support.huaweiconnect.login.util.RongCloudManager;
import com.huawei.support.huaweiconnect.main.GroupSpaceApplication;
import com.huawei.support.huaweiconnect.message.entity.User;
import com.huawei.support.huaweiconnect.message.user.UserDao;

class PersonInfoHandler extends Handler {
    /**
     * ContactPersonInfoActivity
     */
    final ContactPersonInfoActivity personInfoActivity;

    /**
     * @param personInfoActivity ContactPersonInfoActivity
     */
    PersonInfoHandler(ContactPersonInfoActivity personInfoActivity) {
        this.personInfoActivity = personInfoActivity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
        case 100:// 请求开始
            personInfoActivity.showProgressDialog();
            break;
        case 102:// 请求失败
            // Code is read only when the bundle holds it. Code 6 selects the invalid-state text;
            // any other code, or no code at all, selects the generic request-failed text.
            if (msg.getData().containsKey("code") && msg.getData().getInt("code") == 6) {
                CommonUtils.showMsg(personInfoActivity.context,
                        personInfoActivity.context.getResources().getString(R.string.groupspace_common_inValid));
            } else {
                CommonUtils.showMsg(personInfoActivity.context,
                        personInfoActivity.context.getResources().getString(R.string.topic_topicpost_requestfild));
            }
            break;
        case 110:// 添加或取消好友的返回
            personInfoActivity.cancelProgressDialog();
            // Type 2 marks a removed friend. The button is set to status 0, and a local broadcast
            // with action activity.delete.friend.succeed notifies receivers in this process.
            if (msg.getData().containsKey("type") && msg.getData().getInt("type") == 2) {
                // 将按钮状态更改为非好友
                personInfoActivity.setFriendButStatus(0);
                LocalBroadcastManager.getInstance(personInfoActivity).sendBroadcast(new Intent("activity.delete.friend.succeed"));
            }
            // Runs for every 110 reply, after the type check. A true tag is reset to false; a
            // false tag means an add request went out, so the user is told it was sent.
            if ((Boolean)personInfoActivity.addFriend.getTag()) {// 取消好友
                personInfoActivity.addFriend.setTag(false);
            } else {// 添加好友
                CommonUtils.showMsg(personInfoActivity.context,
                        personInfoActivity.context.getResources().getString(R.string.request_has_been_sent));
            }
            break;

        case 111:// 请求结束
            personInfoActivity.cancelProgressDialog();
            break;

        case 1011:// 获取用户信息的返回
            personInfoActivity.cancelProgressDialog();
            // A missing data key or a null parcel leaves the screen as it was, apart from the
            // dialog being closed.
            if (msg.getData().containsKey("data")) {
                ContactMember conteact = msg.getData().getParcelable("data");
                if (conteact != null) {
                    // The member is stored on the activity first because the calls that follow all
                    // read it from there.
                    personInfoActivity.contactMember = conteact;
                    personInfoActivity.ll_linkman.setVisibility(View.VISIBLE);
                    //刷新界面
                    personInfoActivity.initContactUserInfo(personInfoActivity.contactMember);
                    // 更新缓存用户信息
                    personInfoActivity.memberController.updateMember(personInfoActivity.contactMember);
                    
                    // The User built from uid, nickname and image URL is written to both the
                    // RongCloud cache and UserDao, so both hold the same values.
                    if (GroupSpaceApplication.getInstanse().isOpenRongCloudModle()) {
                        // 如果使用融云模式，刷新融云用户信息
                        // 刷新融云好友信息
                        User user = new User(personInfoActivity.contactMember.getUid(),
                                personInfoActivity.contactMember.getNickname(),
                                personInfoActivity.contactMember.getUserImageUrl());
                        RongCloudManager mRongCloudManager = RongCloudManager.getInstance(personInfoActivity);
                        mRongCloudManager.refreshUserInfoCache(user);
                        // 数据库刷新好友数据
                        UserDao.getInstance().updateUser(user);
                    }
                }
            }
            break;
        }
    }
}
