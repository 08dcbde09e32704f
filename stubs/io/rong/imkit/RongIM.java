// Stand-in for RongCloud IM kit's RongIM: entry point of the in-process chat (see RongIMClient) and its screens.
package io.rong.imkit;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import io.rong.imkit.model.UIConversation;
import io.rong.imkit.widget.provider.IContainerItemProvider;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.UserInfo;
import io.rong.message.LocationMessage;

public class RongIM {
    public interface LocationProvider {
        void onStartLocation(Context context, LocationCallback callback);

        interface LocationCallback {
            void onSuccess(LocationMessage message);

            void onFailure(String msg);
        }
    }

    public interface UserInfoProvider {
        UserInfo getUserInfo(String userId);
    }

    public interface OnReceiveUnreadCountChangedListener {
        void onMessageIncreased(int count);
    }

    public interface ConversationListBehaviorListener {
        boolean onConversationLongClick(Context context, View view, UIConversation conversation);
    }

    public interface ConversationBehaviorListener {
        boolean onMessageLongClick(Context context, View view, Message message);
    }

    private static RongIM instance;
    private Runnable unreadCountObserver;

    public static void init(Context context) {
        RongIMClient.init(context);
        RongContext.init();
        instance = new RongIM();
    }

    public static RongIM getInstance() {
        return instance;
    }

    public static RongIMClient connect(String token, RongIMClient.ConnectCallback callback) {
        return RongIMClient.connect(token, callback);
    }

    public static void registerMessageType(Class<? extends MessageContent> type) {
        RongIMClient.registerMessageType(type);
    }

    public static void registerMessageTemplate(IContainerItemProvider.MessageProvider<?> provider) {
        RongContext.getInstance().registerMessageTemplate(provider);
    }

    public static void setLocationProvider(LocationProvider provider) {
        RongContext.getInstance().locationProvider = provider;
    }

    public static void setUserInfoProvider(UserInfoProvider provider, boolean isCacheUserInfo) {
        RongContext.getInstance().userInfoProvider = provider;
        RongContext.getInstance().cacheUserInfo = isCacheUserInfo;
    }

    public static void setConversationListBehaviorListener(ConversationListBehaviorListener listener) {
        RongContext.getInstance().conversationListBehaviorListener = listener;
    }

    public static void setConversationBehaviorListener(ConversationBehaviorListener listener) {
        RongContext.getInstance().conversationBehaviorListener = listener;
    }

    public RongIMClient getRongIMClient() {
        return RongIMClient.getInstance();
    }

    public void refreshUserInfoCache(UserInfo userInfo) {
        RongContext.getInstance().getUserInfoCache().put(userInfo.getUserId(), userInfo);
        getRongIMClient().notifyObservers();
    }

    // Reports the unread count of the given types now and after every change of the store (one listener at a time).
    public void setOnReceiveUnreadCountChangedListener(final OnReceiveUnreadCountChangedListener listener,
            final Conversation.ConversationType... types) {
        getRongIMClient().removeObserver(unreadCountObserver);
        unreadCountObserver = new Runnable() {
            @Override
            public void run() {
                int count = 0;
                for (Conversation conversation : getRongIMClient().getConversationList()) {
                    for (Conversation.ConversationType type : types) {
                        if (conversation.getConversationType() == type) {
                            count += conversation.getUnreadMessageCount();
                        }
                    }
                }
                listener.onMessageIncreased(count);
            }
        };
        getRongIMClient().addObserver(unreadCountObserver);
        getRongIMClient().notifyObservers();
    }

    public void startPrivateChat(Context context, String targetUserId, String title) {
        startConversation(context, Conversation.ConversationType.PRIVATE, targetUserId, title);
    }

    public void startDiscussionChat(Context context, String targetDiscussionId, String title) {
        startConversation(context, Conversation.ConversationType.DISCUSSION, targetDiscussionId, title);
    }

    public void startConversation(Context context, Conversation.ConversationType type, String targetId, String title) {
        Intent intent = new Intent(context, ConversationActivity.class);
        intent.putExtra(ConversationActivity.EXTRA_TYPE, type.name());
        intent.putExtra(ConversationActivity.EXTRA_TARGET_ID, targetId);
        intent.putExtra(ConversationActivity.EXTRA_TITLE, title);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public void logout() {
        getRongIMClient().logout();
    }
}
