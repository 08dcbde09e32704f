/*
 * Hooks the app into the RongCloud IM kit, so init must run before the kit asks for user names or
 * handles long clicks. It registers one user-info provider and two long-click listeners with
 * RongIM. Each user lookup tries the local UserDao first and falls back to MessageSettings. A long
 * click on a conversation in the list, or on a message inside a conversation, opens
 * DialogUtils.showDialog with that item and is consumed.
 */
package com.huawei.support.huaweiconnect.message.util;

import android.content.Context;
import android.net.Uri;
import android.view.View;

import com.huawei.support.huaweiconnect.message.entity.User;
import com.huawei.support.huaweiconnect.message.setting.MessageSettings;
import com.huawei.support.huaweiconnect.message.user.UserDao;
import com.huawei.support.huaweiconnect.service.DialogUtils;

import io.rong.imkit.RongIM;
import io.rong.imkit.model.UIConversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.UserInfo;

/**
 * 融云的用户信息提供者与会话长按监听
 */
public class RongMessageConfig {

    public static void init(Context context) {
        // The second argument asks the kit to cache the user info the provider returns, so the
        // provider need not be asked again for every view of the same user.
        RongIM.setUserInfoProvider(new AppUserInfoProvider(), true);
        RongIM.setConversationListBehaviorListener(new ConversationListLongClickListener());
        RongIM.setConversationBehaviorListener(new MessageLongClickListener());
    }

    static class AppUserInfoProvider implements RongIM.UserInfoProvider {
        @Override
        public UserInfo getUserInfo(String userId) {
            User user = UserDao.getInstance().getUserById(userId);
            if (user != null) {
                // Uri.parse throws on a null string, so a user without a photo gets a null
                // portrait instead.
                return new UserInfo(user.getUid(), user.getName(),
                        user.getPhoto() == null ? null : Uri.parse(user.getPhoto()));
            }
            // Reached only when UserDao knows no such user; whatever MessageSettings gives back
            // goes to the kit unchanged.
            return MessageSettings.getInstance().getUserInfoById(userId);
        }
    }

    static class ConversationListLongClickListener implements RongIM.ConversationListBehaviorListener {
        @Override
        public boolean onConversationLongClick(Context context, View view, UIConversation conversation) {
            DialogUtils.showDialog(context, conversation);
            // Returning true tells the kit the long click is handled here.
            return true;
        }
    }

    static class MessageLongClickListener implements RongIM.ConversationBehaviorListener {
        @Override
        public boolean onMessageLongClick(Context context, View view, Message message) {
            DialogUtils.showDialog(context, message);
            return true;
        }
    }
}
