/*
 * Turns stored system notices into display text and reads the newest stored system and topic
 * messages. Callers obtain the shared instance through getInstance, which also stores the Context
 * that every later resource lookup and database query uses. getContent checks a message's notify
 * type against a fixed order of type tests and hands it to one formatter. Each formatter builds
 * its text from string resources and message fields. The two getLast methods each read one row
 * from MessageDB into an entity and close the cursor on every path where one was returned.
 */
package com.huawei.support.huaweiconnect.message.notify;

import android.content.Context;
import android.database.Cursor;

import com.huawei.support.huaweiconnect.R;
import com.huawei.support.huaweiconnect.common.dialog.CommonUtils;
import com.huawei.support.huaweiconnect.message.entity.SystemMessage;
import com.huawei.support.huaweiconnect.message.entity.TopicMessage;
import com.huawei.support.huaweiconnect.message.util.MessageDB;

public class NotifyMessageHelper {
    /**
     * Created eagerly when the class loads, so every getInstance call returns this same object.
     */
    private static final NotifyMessageHelper instance = new NotifyMessageHelper();
    /**
     * Static and shared by all callers; each getInstance call replaces it, so the last caller's
     * Context is the one used for resources and database access.
     */
    private static Context context;

    private NotifyMessageHelper() {
    }

    /**
     * Must be called with a usable Context before any other method, because all of them read the
     * static context field.
     */
    public static NotifyMessageHelper getInstance(Context c) {
        context = c;
        return instance;
    }

    /**
     * Both the incoming request and the request-you-accepted types produce the sender name
     * followed by a space and the request notice; the type "agree_friend" uses the agreement
     * notice without a name, and any other type yields an empty string.
     */
    private String getNotifyTypeContentFriend(SystemMessage msg) {
        String content = "";
        if (msg.getNotifyType().equals("friendrequest") || msg.getNotifyType().equals("agree_friend_by_you")) {
            content = new StringBuilder(String.valueOf(msg.getFromUser())).append(" ").append(context.getResources().getString(R.string.message_system_notice_request)).toString();
        } else if (msg.getNotifyType().equals("agree_friend")){
            content = context.getResources().getString(R.string.message_system_notice_agreen);
        }

        return content;
    }

    /**
     * Picks a string resource id for the type, and the resource is used as a format template with
     * fromUser as its only argument.
     */
    private String getNotifyTypeContentGroup(SystemMessage msg) {
        int id = 0;
        if (msg.getNotifyType().equals("invite_group") || msg.getNotifyType().equals("invite_group_by_you")) {
            id = R.string.message_system_invite_group;
        } else if (msg.getNotifyType().equals("group_join")) {
            id = R.string.message_system_group_join;
        } else if (msg.getNotifyType().equals("group_admin_invite")) {
            id = R.string.message_system_group_admin_invite;
        } else if (msg.getNotifyType().equals("group_fri_invite_in")) {
            id = R.string.message_system_group_fri_invite;
        } else if (msg.getNotifyType().equals("group_invite_check")) {
            id = R.string.message_system_group_invite_check;
        } else if (msg.getNotifyType().equals("group_checking")) {
            id = R.string.message_system_group_invite_checking;
        } else if (msg.getNotifyType().equals("group_check_failed")) {
            id = R.string.message_system_group_check_fail;
        } else if (msg.getNotifyType().equals("newreport")) {
            id = R.string.message_system_report;
        }

        // An id of 0 means no type matched, so unknown types come back as an empty string instead
        // of failing on a resource lookup.
        return (id > 0) ? String.format(context.getResources().getString(id),msg.getFromUser()):"";
    }

    private String getNotifyTypeContentMall(SystemMessage msg) {
        String content = "";
        if (msg.getNotifyType().equals("n_auction_get")) {
            // content is still empty here, so the result is just the resource text; the same holds
            // for the losing branch.
            content = new StringBuilder(String.valueOf(content)).append(context.getResources().getString(R.string.message_system_mall_get)).toString();
        } else if (msg.getNotifyType().equals("n_auction_lose")) {
            content = new StringBuilder(String.valueOf(content)).append(context.getResources().getString(R.string.message_system_mall_lose)).toString();
        }

        return content;
    }

    private boolean isDeleteTheme(SystemMessage msg) {
        return (msg.getNotifyType().equals("moderate_DEL") || msg.getNotifyType().equals("moderate_DLP"));
    }

    private boolean isFriendMsg(SystemMessage msg) {
        return (msg.getNotifyType().equals("friendrequest") || msg.getNotifyType().equals("agree_friend") || msg.getNotifyType().equals("agree_friend_by_you"));
    }

    private boolean isMallMsg(SystemMessage msg) {
        return (msg.getNotifyType().equals("n_auction_get") || msg.getNotifyType().equals("n_auction_lose"));
    }

    private boolean isMemberExamine(SystemMessage msg) {
        return msg.getNotifyType().equals("group_member_join");
    }

    private boolean isRate(SystemMessage msg) {
        return msg.getNotifyType().equals("rate");
    }

    private boolean isRemoveRate(SystemMessage msg) {
        return msg.getNotifyType().equals("removerate");
    }

    private boolean isReport(SystemMessage msg) {
        return msg.getNotifyType().equals("newreport");
    }

    // Splits the notice template and fills in the topic title and the acting user.
    private String setDeleteTheme(SystemMessage msg) {
        String[] parts;
        String str;
        // "moderate_DEL" selects the deleted-topic template; "moderate_DLP", the only other type
        // routed here by getContent, selects the deleted-post template.
        boolean equals = msg.getNotifyType().equals("moderate_DEL");
        if (equals)
            str = context.getResources().getString(R.string.message_system_notify_delete_theme);
        else
            str = context.getResources().getString(R.string.message_system_notify_delete_post);

        StringBuilder builder = new StringBuilder(String.valueOf(str));
        // The reason is appended before splitting, so it always ends up in the last part.
        str = builder.append(msg.getReason()).toString();
        // The regex splits at an 's' that directly follows '[' or directly precedes ']', so the
        // template needs two "[ss]" markers to give the five parts read below. The limit of 5
        // keeps any later matches inside the tail, including matches in the reason. Example:
        // "A[ss]B[ss]C" plus reason "R" splits into "A[", "", "]B[", "", "]CR".
        parts = str.split("(?<=\\[)s|s(?=\\])", 5);
        // Drops the trailing '[' so the example's first part becomes "A".
        parts[0] = parts[0].substring(0,parts[0].length() - 1);
        parts[1] = msg.getTopicTitle();
        // Strips the ']' and '[' around the middle text, turning "]B[" into "B".
        parts[2] = parts[2].substring(1,parts[2].length() - 1);
        parts[3] = msg.getFromUser();
        // Drops the leading ']', leaving "CR", so the example returns "A" + title + "B" + user +
        // "CR".
        parts[4] = parts[4].substring(1,parts[4].length());
        return parts[0] + parts[1] + parts[2] + parts[3] + parts[4];
    }

    private String setMemberExamine(SystemMessage msg) {
        return context.getResources().getString(R.string.groupspace_new_member_alert);
    }

    private String setRateContent(SystemMessage msg) {
        String content = "";
        // When getSystemLanguage returns true, rating text is one resource plus the credit, and
        // removal text is one resource alone. Otherwise both are built from three-part templates
        // joined by spaces around the topic title and fromUser.
        if (CommonUtils.getSystemLanguage(context) == true) {
            if (isRate(msg)) {
                StringBuilder builder = new StringBuilder(String.valueOf(content));
                content = context.getResources().getString(R.string.notify_system_rate);
                content = builder.append(content).append(msg.getCredit()).toString();
            } else {
                content = content + context.getResources().getString(R.string.notify_system_rate_remove);
            }
        } else {
            if (isRate(msg)) {
                StringBuilder builder = new StringBuilder();
                content = builder.append(context.getResources().getString(R.string.notify_system_rate_0)).append(" ").toString();
                content = content + msg.getTopicTitle();
                content = content + " " +context.getResources().getString(R.string.notify_system_rate_1) + " ";
                content = content + msg.getFromUser();
                content = content + " " + context.getResources().getString(R.string.notify_system_rate_2);
                // The credit is appended with no separator after the third template part.
                content = content + msg.getCredit();
            } else {
                StringBuilder builder = new StringBuilder();
                content = builder.append(context.getResources().getString(R.string.notify_system_rate_remove_0)).append(" ").toString();
                content = content + msg.getTopicTitle();
                content = content + " " +context.getResources().getString(R.string.notify_system_rate_remove_1) + " ";
                content = content + msg.getFromUser();
                content = content + " " + context.getResources().getString(R.string.notify_system_rate_remove_2);
            }
        }

        return content;
    }

    /**
     * The order of checks matters. "newreport" is caught before the rate and delete tests,
     * although it reaches the same group formatter as the fallback. Every type not matched above
     * falls through to getNotifyTypeContentGroup, which returns an empty string for types it does
     * not know.
     */
    public String getContent(SystemMessage msg) {
        if (isMallMsg(msg)) {
            return getNotifyTypeContentMall(msg);
        }

        if (isFriendMsg(msg)) {
            return getNotifyTypeContentFriend(msg);
        }

        if (isReport(msg)) {
            return getNotifyTypeContentGroup(msg);
        }

        if (isRate(msg) || isRemoveRate(msg)) {
            return setRateContent(msg);
        }

        if (isDeleteTheme(msg)) {
            return setDeleteTheme(msg);
        }

        if (isMemberExamine(msg)) {
            return setMemberExamine(msg);
        }

        return getNotifyTypeContentGroup(msg);
    }

    /**
     * Returns null when MessageDB gives no cursor or an empty one. Otherwise it fills a
     * SystemMessage from the first row, reading each column by name.
     */
    public SystemMessage getLastSystemMessage() {
        SystemMessage lastSystemMessage = null;
        Cursor cursor = new MessageDB(context).getSystemMessage(1);
        // getCount is checked before moveToNext, so an empty result goes straight to the close
        // branch.
        if (cursor != null && cursor.getCount() > 0 && cursor.moveToNext()) {
            lastSystemMessage = new SystemMessage();
            lastSystemMessage.setId(cursor.getInt(cursor.getColumnIndex("_id")));
            lastSystemMessage.setCreateTime(cursor.getString(cursor.getColumnIndex("createTime")));
            lastSystemMessage.setFlags(cursor.getString(cursor.getColumnIndex("flags")));
            lastSystemMessage.setIsDel(cursor.getString(cursor.getColumnIndex("isDel")));
            lastSystemMessage.setIsNew(cursor.getString(cursor.getColumnIndex("isNew")));
            lastSystemMessage.setContent(cursor.getString(cursor.getColumnIndex("content")));
            lastSystemMessage.setNotifyType(cursor.getString(cursor.getColumnIndex("notifyType")));
            lastSystemMessage.setGroupId(cursor.getString(cursor.getColumnIndex("groupId")));
            lastSystemMessage.setGviewperm(cursor.getString(cursor.getColumnIndex("gviewperm")));
            lastSystemMessage.setGroupName(cursor.getString(cursor.getColumnIndex("groupName")));
            lastSystemMessage.setGroupSpaceLogo(cursor.getString(cursor.getColumnIndex("groupSpaceLogo")));
            lastSystemMessage.setFromUser(cursor.getString(cursor.getColumnIndex("fromUser")));
            lastSystemMessage.setFromUserId(cursor.getString(cursor.getColumnIndex("fromUserId")));
            lastSystemMessage.setUserImageUrl(cursor.getString(cursor.getColumnIndex("userImageUrl")));
            lastSystemMessage.setAuctiontid(cursor.getString(cursor.getColumnIndex("auctiontid")));
            lastSystemMessage.setAuctionname(cursor.getString(cursor.getColumnIndex("auctionname")));
            lastSystemMessage.setAuctionImgUrl(cursor.getString(cursor.getColumnIndex("auctionImgUrl")));
            lastSystemMessage.setTopicId(cursor.getString(cursor.getColumnIndex("topicId")));
            lastSystemMessage.setTopicTitle(cursor.getString(cursor.getColumnIndex("topicTitle")));
            lastSystemMessage.setCredit(cursor.getString(cursor.getColumnIndex("credit")));
            lastSystemMessage.setReason(cursor.getString(cursor.getColumnIndex("reason")));
            // The cursor is closed in both branches, so no path that receives a cursor leaves it
            // open.
            cursor.close();
        } else if (cursor != null) {
            cursor.close();
        }

        return lastSystemMessage;
    }

    /**
     * Works like getLastSystemMessage but copies only the id, time, title, sender and type columns
     * into a TopicMessage, and returns null when there is no row.
     */
    public TopicMessage getLastTopicMessage() {
        TopicMessage lastTopicMessage = null;
        Cursor cursor = new MessageDB(context).getTopicMessage(1);
        if (cursor != null && cursor.getCount() > 0 && cursor.moveToNext()) {
            lastTopicMessage = new TopicMessage();
            lastTopicMessage.setId(cursor.getInt(cursor.getColumnIndex("_id")));
            lastTopicMessage.setCreateTime(cursor.getString(cursor.getColumnIndex("createTime")));
            lastTopicMessage.setTopicTitle(cursor.getString(cursor.getColumnIndex("topicTitle")));
            lastTopicMessage.setFromUser(cursor.getString(cursor.getColumnIndex("fromUser")));
            lastTopicMessage.setFromUserId(cursor.getString(cursor.getColumnIndex("fromUserId")));
            lastTopicMessage.setNotifyType(cursor.getString(cursor.getColumnIndex("notifyType")));
            cursor.close();
        } else if (cursor != null) {
            cursor.close();
        }
        return lastTopicMessage;
    }
}
