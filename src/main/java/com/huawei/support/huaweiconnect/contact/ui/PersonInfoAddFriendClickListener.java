/*
 * Toggles the friend relation for the person shown in ContactPersonInfoActivity. The Boolean tag
 * on the activity's add-friend view picks between cancelling and adding through its search
 * controller, and the progress dialog is shown before either request.
 */
package com.huawei.support.huaweiconnect.contact.ui;

import android.view.View;

/**
 * 添加好友按钮点击
 */
class PersonInfoAddFriendClickListener implements View.OnClickListener {
    /**
     * ContactPersonInfoActivity
     */
    final ContactPersonInfoActivity personInfoActivity;

    /**
     * @param personInfoActivity ContactPersonInfoActivity
     */
    PersonInfoAddFriendClickListener(ContactPersonInfoActivity personInfoActivity) {
        this.personInfoActivity = personInfoActivity;
    }

    @Override
    public void onClick(View v) {
        // With no member loaded the click does nothing. The tag must already hold a Boolean
        // because it is unboxed; true means the person is cancelled as a friend, false means a
        // friend request is sent.
        if (personInfoActivity.contactMember != null) {
            personInfoActivity.showProgressDialog();
            if ((Boolean)personInfoActivity.addFriend.getTag()) {
                // 取消
                personInfoActivity.searchController.cancelFriend(personInfoActivity.contactMember.getUid());
            } else {
                // 添加
                personInfoActivity.searchController.addFriend(personInfoActivity.contactMember.getUid());
            }
        }
    }
}
