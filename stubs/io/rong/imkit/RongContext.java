// Stand-in for RongCloud IM kit's RongContext: user info cache, message templates and listeners of the kit.
package io.rong.imkit;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;

import io.rong.imkit.model.ProviderTag;
import io.rong.imkit.widget.provider.IContainerItemProvider;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.UserInfo;
import io.rong.message.TextMessage;

import java.util.HashMap;
import java.util.Map;

public class RongContext {
    private static RongContext instance;

    private final Map<String, UserInfo> userInfoCache = new HashMap<String, UserInfo>();
    private final Map<Class<?>, IContainerItemProvider.MessageProvider<?>> templates = new HashMap<Class<?>, IContainerItemProvider.MessageProvider<?>>();
    RongIM.UserInfoProvider userInfoProvider;
    boolean cacheUserInfo;
    RongIM.LocationProvider locationProvider;
    RongIM.ConversationListBehaviorListener conversationListBehaviorListener;
    RongIM.ConversationBehaviorListener conversationBehaviorListener;

    static void init() {
        instance = new RongContext();
    }

    public static RongContext getInstance() {
        return instance;
    }

    public Map<String, UserInfo> getUserInfoCache() {
        return userInfoCache;
    }

    public UserInfo getUserInfoFromCache(String userId) {
        UserInfo userInfo = userInfoCache.get(userId);
        if (userInfo == null && userInfoProvider != null) {
            userInfo = userInfoProvider.getUserInfo(userId);
            if (userInfo != null && cacheUserInfo) {
                userInfoCache.put(userId, userInfo);
            }
        }
        return userInfo;
    }

    // A discussion is named by the store, a private chat by its user's name; else the given title, else the id.
    public String getConversationTitle(Conversation.ConversationType type, String targetId, String title) {
        String name = null;
        if (type == Conversation.ConversationType.PRIVATE) {
            UserInfo userInfo = getUserInfoFromCache(targetId);
            name = userInfo == null ? null : userInfo.getName();
        }
        Conversation conversation = RongIMClient.getInstance().getConversation(type, targetId);
        if (TextUtils.isEmpty(name) && conversation != null) {
            name = conversation.getConversationTitle();
        }
        if (TextUtils.isEmpty(name)) {
            name = title;
        }
        return TextUtils.isEmpty(name) ? targetId : name;
    }

    void registerMessageTemplate(IContainerItemProvider.MessageProvider<?> provider) {
        templates.put(provider.getClass().getAnnotation(ProviderTag.class).messageContent(), provider);
    }

    @SuppressWarnings("rawtypes")
    public IContainerItemProvider.MessageProvider getMessageTemplate(Class<?> type) {
        return templates.get(type);
    }

    @SuppressWarnings("unchecked")
    public Spannable getContentSummary(MessageContent content) {
        IContainerItemProvider.MessageProvider<MessageContent> template = getMessageTemplate(content.getClass());
        if (template != null) {
            return template.getContentSummary(content);
        }
        if (content instanceof TextMessage) {
            return new SpannableString(((TextMessage) content).getContent());
        }
        return new SpannableString("[" + content.getClass().getSimpleName().replace("Message", "") + "]");
    }

    public RongIM.LocationProvider getLocationProvider() {
        return locationProvider;
    }

    public RongIM.ConversationListBehaviorListener getConversationListBehaviorListener() {
        return conversationListBehaviorListener;
    }

    public RongIM.ConversationBehaviorListener getConversationBehaviorListener() {
        return conversationBehaviorListener;
    }
}
