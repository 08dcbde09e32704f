/*
 * Starts a chat with the person shown in ContactPersonInfoActivity. It goes through RongIM when
 * the application has RongCloud mode on, and through ActivityNavigator.openMessage otherwise.
 */
package com.huawei.support.huaweiconnect.contact.ui;

import android.view.View;

import com.huawei.support.huaweiconnect.main.ActivityNavigator;
import com.huawei.support.huaweiconnect.main.GroupSpaceApplication;

import io.rong.imkit.RongIM;

/**
 * 聊天按钮点击监听
 */
class PersonInfoChatClickListener implements View.OnClickListener {
    /**
     * ContactPersonInfoActivity
     */
    final ContactPersonInfoActivity personInfoActivity;

    /**
     * @param personInfoActivity ContactPersonInfoActivity
     */
    PersonInfoChatClickListener(ContactPersonInfoActivity personInfoActivity) {
        this.personInfoActivity = personInfoActivity;
    }

    @Override
    public void onClick(View v) {
        // Both branches read contactMember, so it must be loaded before a click. In RongCloud mode
        // a missing RongIM instance makes the click do nothing; otherwise the member's uid and
        // nickname start a private chat.
        if (GroupSpaceApplication.getInstanse().isOpenRongCloudModle()) {
            if (RongIM.getInstance() != null)
                RongIM.getInstance().startPrivateChat(personInfoActivity, personInfoActivity.contactMember.getUid(),
                    personInfoActivity.contactMember.getNickname());
        } else {
            ActivityNavigator.openMessage(personInfoActivity.context, personInfoActivity.contactMember);
        }

    }
}
