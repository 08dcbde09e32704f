// Stand-in for RongCloud IM kit's UIConversation: a conversation as shown in ConversationListFragment.
package io.rong.imkit.model;

import io.rong.imkit.RongContext;
import io.rong.imlib.model.Conversation;

public class UIConversation {
    private final Conversation conversation;
    private final String title;
    private final CharSequence content;

    private UIConversation(Conversation conversation) {
        this.conversation = conversation;
        RongContext context = RongContext.getInstance();
        title = context.getConversationTitle(conversation.getConversationType(), conversation.getTargetId(), null);
        content = conversation.getLatestMessage() == null ? ""
                : context.getContentSummary(conversation.getLatestMessage().getContent());
    }

    public static UIConversation obtain(Conversation conversation) {
        return new UIConversation(conversation);
    }

    public String getUIConversationTitle() {
        return title;
    }

    public CharSequence getConversationContent() {
        return content;
    }

    public boolean isTop() {
        return conversation.isTop();
    }

    public int getUnReadMessageCount() {
        return conversation.getUnreadMessageCount();
    }

    public Conversation.ConversationType getConversationType() {
        return conversation.getConversationType();
    }

    public String getConversationTargetId() {
        return conversation.getTargetId();
    }
}
