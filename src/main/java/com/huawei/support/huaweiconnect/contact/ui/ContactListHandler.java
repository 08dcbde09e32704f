/*
 * Applies the results of contact-list requests for ContactFragment, on the thread whose looper the
 * handler is bound to, keyed on the message's what code. A failure (102) ends the loading view and
 * stops the list. A contact-list reply (1011) is parsed from the JSON string under data and
 * written into the friend store through the fragment's controller. The list is then redrawn with
 * the current search text. Any other what code is ignored.
 */
package com.huawei.support.huaweiconnect.contact.ui;

import android.os.Handler;
import android.os.Message;

import com.huawei.support.huaweiconnect.contact.entity.ContactMember;
import com.huawei.support.huaweiconnect.service.JsonUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 通讯录列表消息处理
 */
class ContactListHandler extends Handler {
    /**
     * ContactFragment
     */
    final ContactFragment contactListFragment;

    /**
     * @param contactListFragment ContactFragment
     */
    ContactListHandler(ContactFragment contactListFragment) {
        this.contactListFragment = contactListFragment;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            // On failure the list's stop is passed 1, and no friend data is touched.
            case 102:// 请求失败
                contactListFragment.loadViewUtil.endLoading();
                contactListFragment.sortListViewCF.stop(1);
                break;
            case 1011:// 获取通讯录的返回值
                contactListFragment.loadViewUtil.endLoading();
                contactListFragment.sortListViewCF.stopRefresh();
                List<ContactMember> listFromStr =
                        JsonUtils.getListFromStr(msg.getData().getString("data"), ContactMember.class);
                // A null or empty parse result, for example an empty JSON array, clears every
                // stored friend instead of keeping old ones. In both branches the view is then
                // redrawn using the search box text, so an active filter stays applied.
                if (listFromStr == null || listFromStr.isEmpty()) {
                    // 清空所有好友
                    contactListFragment.controller.clearFriend();
                } else {
                    // 更新联系人列表
                    List<String> uids = new ArrayList<String>();
                    // Each member is stored before its uid is collected. The collected uids reach
                    // updateMemeberOff only once, after the whole list has been stored.
                    for (ContactMember conteact : listFromStr) {
                        // 更新用户信息
                        contactListFragment.controller.addOrUpdateFriend(conteact, true);
                        uids.add(conteact.getUid());
                    }
                    // 更新好友下线，将人员缓存下线状态更新
                    contactListFragment.controller.updateMemeberOff(uids);
                }
                // updateUI
                contactListFragment.updateView(contactListFragment.mClearEditTextCF.getText().toString());
                break;
        }
    }
}
