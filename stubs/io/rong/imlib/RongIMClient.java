// Stand-in for RongCloud IM's RongIMClient: no server; an in-process store of conversations, messages and discussions, callbacks on the main thread.
package io.rong.imlib;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Discussion;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.message.ContactNotificationMessage;
import io.rong.message.ImageMessage;
import io.rong.message.LocationMessage;
import io.rong.message.TextMessage;
import io.rong.message.VoiceMessage;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class RongIMClient {
    public enum ErrorCode {
        /**
         * Only these two codes, with these values, exist here; the real ErrorCode enum has many
         * more, so no other code ever reaches a callback from this stub.
         */
        PARAMETER_ERROR(33003, "parameter error"), NOT_IN_DISCUSSION(21406, "not in discussion");

        private final int value;
        private final String message;

        ErrorCode(int value, String message) {
            this.value = value;
            this.message = message;
        }

        public int getValue() {
            return value;
        }

        public String getMessage() {
            return message;
        }
    }

    public abstract static class ResultCallback<T> {
        public abstract void onSuccess(T t);

        public abstract void onError(ErrorCode errorCode);
    }

    public abstract static class OperationCallback extends ResultCallback<Object> {
        public abstract void onSuccess();

        @Override
        public void onSuccess(Object o) {
            onSuccess();
        }
    }

    public abstract static class CreateDiscussionCallback extends ResultCallback<String> {
    }

    public abstract static class ConnectCallback extends ResultCallback<String> {
    }

    private static RongIMClient instance;
    private static final Map<String, Class<? extends MessageContent>> messageTypes = new HashMap<String, Class<? extends MessageContent>>();

    static {
        registerMessageType(TextMessage.class);
        registerMessageType(ImageMessage.class);
        registerMessageType(VoiceMessage.class);
        registerMessageType(LocationMessage.class);
        registerMessageType(ContactNotificationMessage.class);
    }

    private String currentUserId;
    private int lastMessageId;
    private int lastDiscussionId;
    private final Map<String, Conversation> conversations = new LinkedHashMap<String, Conversation>();
    private final List<Message> messages = new ArrayList<Message>();
    private final Map<String, Discussion> discussions = new HashMap<String, Discussion>();
    private final List<Runnable> observers = new ArrayList<Runnable>();

    /**
     * Ignores context and replaces any earlier instance with an empty store, dropping its
     * conversations and messages; the real init sets up the SDK with the app key.
     */
    public static void init(Context context) {
        instance = new RongIMClient();
    }

    public static RongIMClient getInstance() {
        return instance;
    }

    public static void registerMessageType(Class<? extends MessageContent> type) {
        messageTypes.put(type.getAnnotation(MessageTag.class).value(), type);
    }

    // No token server here: the token names the user to connect as.
    public static RongIMClient connect(String token, ConnectCallback callback) {
        if (TextUtils.isEmpty(token)) {
            answer(callback, null, ErrorCode.PARAMETER_ERROR);
        } else {
            instance.currentUserId = token;
            answer(callback, token, null);
        }
        return instance;
    }

    public String getCurrentUserId() {
        return currentUserId;
    }

    public void logout() {
        currentUserId = null;
    }

    /**
     * addObserver, removeObserver and notifyObservers have no match in the real client;
     * ConversationActivity in these stubs uses them to refresh after each change.
     */
    public void addObserver(Runnable observer) {
        observers.add(observer);
    }

    public void removeObserver(Runnable observer) {
        observers.remove(observer);
    }

    public void notifyObservers() {
        for (Runnable observer : new ArrayList<Runnable>(observers)) {
            post(observer);
        }
    }

    /**
     * The discussion exists only in memory and the callback always succeeds, while the real client
     * creates it on the server, where it can fail.
     */
    public void createDiscussion(String name, List<String> userIds, CreateDiscussionCallback callback) {
        String id = "discussion" + (++lastDiscussionId);
        List<String> members = new ArrayList<String>();
        if (currentUserId != null) {
            members.add(currentUserId);
        }
        for (String userId : userIds) {
            if (!members.contains(userId)) {
                members.add(userId);
            }
        }
        discussions.put(id, new Discussion(id, name, members));
        obtainConversation(Conversation.ConversationType.DISCUSSION, id).setConversationTitle(name);
        notifyObservers();
        answer(callback, id, null);
    }

    public void addMemberToDiscussion(String discussionId, List<String> userIds, OperationCallback callback) {
        Discussion discussion = discussions.get(discussionId);
        if (discussion == null) {
            answer(callback, null, ErrorCode.NOT_IN_DISCUSSION);
            return;
        }
        for (String userId : userIds) {
            if (!discussion.getMemberIdList().contains(userId)) {
                discussion.getMemberIdList().add(userId);
            }
        }
        answer(callback, null, null);
    }

    /**
     * Unlike the real client, sending never fails or waits for a server: the message is stored at
     * once with the current user as sender, and the callback, if any, gets success.
     */
    public Message sendMessage(Conversation.ConversationType type, String targetId, MessageContent content,
            ResultCallback<Message> callback) {
        Message message = store(type, targetId, currentUserId, content, false);
        answer(callback, message, null);
        return message;
    }

    // Stands for the server's push: rebuilds the body of a registered type from its bytes and stores it.
    public Message receiveMessage(Conversation.ConversationType type, String targetId, String senderUserId,
            String objectName, byte[] data) {
        MessageContent content;
        try {
            content = messageTypes.get(objectName).getConstructor(byte[].class).newInstance(data);
        } catch (Exception e) {
            throw new IllegalArgumentException("message type not registered: " + objectName, e);
        }
        return store(type, targetId, senderUserId, content, true);
    }

    public void deleteMessages(int[] messageIds, ResultCallback<Boolean> callback) {
        for (int id : messageIds) {
            for (Iterator<Message> it = messages.iterator(); it.hasNext(); ) {
                if (it.next().getMessageId() == id) {
                    it.remove();
                }
            }
        }
        for (Conversation conversation : conversations.values()) {
            List<Message> left = getLatestMessages(conversation.getConversationType(), conversation.getTargetId(), 1);
            conversation.setLatestMessage(left.isEmpty() ? null : left.get(0));
        }
        notifyObservers();
        answer(callback, Boolean.TRUE, null);
    }

    public boolean removeConversation(Conversation.ConversationType type, String targetId) {
        boolean removed = conversations.remove(type.getName() + "/" + targetId) != null;
        notifyObservers();
        return removed;
    }

    public boolean setConversationToTop(Conversation.ConversationType type, String targetId, boolean isTop) {
        Conversation conversation = getConversation(type, targetId);
        if (conversation == null) {
            return false;
        }
        conversation.setTop(isTop);
        notifyObservers();
        return true;
    }

    public Conversation getConversation(Conversation.ConversationType type, String targetId) {
        return conversations.get(type.getName() + "/" + targetId);
    }

    // Top conversations first, then the latest message first.
    public List<Conversation> getConversationList() {
        List<Conversation> list = new ArrayList<Conversation>(conversations.values());
        Collections.sort(list, new Comparator<Conversation>() {
            @Override
            public int compare(Conversation a, Conversation b) {
                if (a.isTop() != b.isTop()) {
                    return a.isTop() ? -1 : 1;
                }
                int ia = a.getLatestMessage() == null ? 0 : a.getLatestMessage().getMessageId();
                int ib = b.getLatestMessage() == null ? 0 : b.getLatestMessage().getMessageId();
                return ib - ia;
            }
        });
        return list;
    }

    // The last count messages of a conversation, oldest first.
    public List<Message> getLatestMessages(Conversation.ConversationType type, String targetId, int count) {
        List<Message> list = new ArrayList<Message>();
        for (Message message : messages) {
            if (message.getConversationType() == type && message.getTargetId().equals(targetId)) {
                list.add(message);
            }
        }
        return list.subList(Math.max(0, list.size() - count), list.size());
    }

    public boolean clearMessagesUnreadStatus(Conversation.ConversationType type, String targetId) {
        Conversation conversation = getConversation(type, targetId);
        if (conversation == null || conversation.getUnreadMessageCount() == 0) {
            return false;
        }
        conversation.setUnreadMessageCount(0);
        notifyObservers();
        return true;
    }

    private Conversation obtainConversation(Conversation.ConversationType type, String targetId) {
        Conversation conversation = getConversation(type, targetId);
        if (conversation == null) {
            conversation = new Conversation(type, targetId, null);
            conversations.put(type.getName() + "/" + targetId, conversation);
        }
        return conversation;
    }

    private Message store(Conversation.ConversationType type, String targetId, String senderUserId,
            MessageContent content, boolean incoming) {
        Message message = Message.obtain(targetId, type, content);
        message.setMessageId(++lastMessageId);
        message.setSenderUserId(senderUserId);
        MessageTag tag = content.getClass().getAnnotation(MessageTag.class);
        int flag = tag == null ? MessageTag.ISCOUNTED : tag.flag();
        if ((flag & MessageTag.ISPERSISTED) == 0) {
            return message;
        }
        messages.add(message);
        Conversation conversation = obtainConversation(type, targetId);
        conversation.setLatestMessage(message);
        if (incoming && flag == MessageTag.ISCOUNTED) {
            conversation.setUnreadMessageCount(conversation.getUnreadMessageCount() + 1);
        }
        notifyObservers();
        return message;
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private static void answer(final ResultCallback callback, final Object value, final ErrorCode error) {
        if (callback == null) {
            return;
        }
        post(new Runnable() {
            @Override
            public void run() {
                if (error != null) {
                    callback.onError(error);
                } else {
                    callback.onSuccess(value);
                }
            }
        });
    }

    private static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
