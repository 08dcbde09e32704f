/*
 * Stores, queries and updates local chat messages, private-message conversations, system notices
 * and topic notices, using the application's shared database manager for mapped entities and its
 * raw SQLiteDatabase for two direct queries. Deletion of chat messages and conversations is soft:
 * isDel is set to "1" and queries keep rows whose isDel is null or not '1'. Read state is kept the
 * same way in flags, with "1" meaning read. Almost every method catches DbException, logs it and
 * returns null, 0 or nothing, so callers cannot tell a failure from an empty result. Deleting one
 * chat message also rewrites its conversation's last-message summary through setLocalMsg, and
 * close() shuts the raw handle that messageIsExist and selectUnreadMsg need.
 */
package com.huawei.support.huaweiconnect.message.util;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.huawei.mjet.datastorage.MPDbManager;
import com.huawei.mjet.datastorage.db.exception.DbException;
import com.huawei.mjet.datastorage.db.sqlite.Selector;
import com.huawei.mjet.datastorage.db.sqlite.SqlInfo;
import com.huawei.mjet.datastorage.db.sqlite.WhereBuilder;
import com.huawei.support.huaweiconnect.common.dialog.LogUtil;
import com.huawei.support.huaweiconnect.common.dialog.StringUtils2;
import com.huawei.support.huaweiconnect.common.dialog.GroupSpaceConstants;
import com.huawei.support.huaweiconnect.contact.entity.ContactMember;
import com.huawei.support.huaweiconnect.main.GroupSpaceApplication;
import com.huawei.support.huaweiconnect.message.entity.ChatMessage;
import com.huawei.support.huaweiconnect.message.entity.PersonalMessage;
import com.huawei.support.huaweiconnect.message.entity.SystemMessage;
import com.huawei.support.huaweiconnect.message.entity.TopicMessage;

import java.util.ArrayList;
import java.util.List;

/**
 * <消息信息库操作类>
 */
public class MessageDB {
    /**
     * Mapped-entity manager taken from the application singleton; it serves every method except
     * messageIsExist and selectUnreadMsg.
     */
    private MPDbManager mpdbManager;

    private LogUtil logUtil = LogUtil.getIns(MessageDB.class);

    /**
     * Raw handle from the same manager, queried directly by messageIsExist and selectUnreadMsg and
     * closed by close().
     */
    private SQLiteDatabase db;

    /**
     * SQL fragment that is appended straight after "notifyType ", so getAllSystemMessage and
     * getSystemMessage return only these notice types; its trailing space keeps it apart from the
     * "order by" that getSystemMessage appends next.
     */
    private final String typeSQL = "in('group_admin_invite','group_fri_invite_in','group_invite_check','invite_group','group_join','group_checking','group_check_failed','n_auction_get','n_auction_lose','friendrequest','rate','removerate','agree_friend_by_you','newreport','moderate_DEL','moderate_DLP','group_member_join') ";

    public MessageDB(Context context) {
        this.mpdbManager = GroupSpaceApplication.getInstanse().getAppMjetDbManager(context);
        this.db = mpdbManager.getDatabase();
    }

    /**
     * <更新个人消息的标记>
     */
    public void changePersonalMessageFlags(PersonalMessage message) {
        try {
            // Only the flags column is written, so other changed fields on the passed object are
            // not saved; a failure is logged and swallowed.
            mpdbManager.update(message, "flags");
        } catch (DbException e) {
            logUtil.e("public void changePersonalMessageFlags: DbException ");
        }
    }

    /**
     * <更新系统消息的标记>
     */
    public void changeSysMessageFlags(SystemMessage message) {
        try {
            mpdbManager.update(message, "flags");
        } catch (DbException e) {
            logUtil.e("public void changeTopicMessageFlags: DbException ");
        }
    }

    /**
     * <更新帖子消息的标记>
     */
    public void changeTopicMessageFlags(TopicMessage message) {
        try {
            mpdbManager.update(message, "flags");
        } catch (DbException e) {
            logUtil.e("public void changeTopicMessageFlags: DbException ");
        }
    }

    /**
     * <关闭数据库连接>
     */
    public void close() {
        // Closing this handle leaves messageIsExist and selectUnreadMsg unusable on this instance,
        // so call it last.
        if (db != null) {
            db.close();
        }
    }

    /**
     * <删除单个聊天记录>
     */
    public void deleteLocalMsg(ChatMessage message) {
        // Soft delete: the row stays in t_chat_msg and is hidden by the isDel filters of the chat
        // queries below.
        message.setIsDel("1");
        try {
            mpdbManager.update(message, "isDel");
        } catch (DbException e) {
            logUtil.e("public void deleteLocalMsg: DbException ");
        }
    }

    /**
     * <删除单条聊天记录，并更新私信会话的最后一条消息>
     */
    public void deleteLocalMsg(PersonalMessage myMessage, String msgid, ContactMember mem1, ContactMember mem2) {
        Cursor c = null;
        try {
            // msgid is matched against the chat row's _id; if no row matches, nothing is changed.
            Selector selector = Selector.from(ChatMessage.class).where("_id",
                    "=",
                    msgid);
            ChatMessage obj = (ChatMessage) mpdbManager.findFirst(selector);
            if (obj != null) {
                // Latest live message id of the conversation, found before the target is marked,
                // so it still counts the target; setLocalMsg runs this same query again after
                // marking.
                SqlInfo info = new SqlInfo("select max(_id) as maxId from t_chat_msg where plid=? and (isDel is null or isDel!='1')");
                info.addBindArg(myMessage.getPlid());
                c = mpdbManager.execQuery(info);
                // An SQLite max() without group by gives one row even when nothing matches, so
                // this branch is the normal path and the else runs when no cursor or row comes
                // back.
                if (c != null && c.moveToFirst()) {
                    setLocalMsg(myMessage, msgid, mem1, mem2, c, selector, obj, info);
                } else {
                    // Fallback marks both the message and the whole conversation deleted;
                    // update(myMessage) writes every column of the conversation.
                    obj.setIsDel("1");
                    mpdbManager.update(obj, "isDel");
                    myMessage.setIsDel("1");
                    mpdbManager.update(myMessage);
                }
            }
        } catch (NumberFormatException e) {
            logUtil.e("public void deleteLocalMsg: NumberFormatException ");
        } catch (DbException e) {
            logUtil.e("public void deleteLocalMsg: DbException ");
        } finally {
            // Only the first cursor is closed here; setLocalMsg closes the second one itself.
            if (c != null) {
                c.close();
            }
        }
    }

    /**
     * <删除多个聊天记录>
     */
    public void deleteMoreLocalMsg(List<ChatMessage> obj) {
        // Null and empty lists are both no-ops.
        if (obj == null) {
            return;
        }
        if (obj.isEmpty()) {
            return;
        }
        for (ChatMessage o : obj) {
            // Each message is marked separately, and a failure on one is logged inside
            // deleteLocalMsg while the loop goes on.
            deleteLocalMsg(o);
        }
    }

    /**
     * <删除系统消息>
     */
    public void deleteSystemMessage(SystemMessage message) {
        try {
            // Unlike chat messages, system notices are removed from the table outright.
            mpdbManager.delete(message);
        } catch (DbException e) {
            logUtil.e("public void deleteSystemMessage: DbException ");
        }
    }

    /**
     * <按id查询对象>
     */
    public Object get(Class<?> cls, long id) {
        Object o = null;
        try {
            // The exception is swallowed with no log, so null means either no row with that id or
            // a failed query.
            o = mpdbManager.findById(cls, id);
        } catch (DbException e) {
        }
        return o;
    }

    /**
     * <获取所有的系统消息>
     */
    public List<SystemMessage> getAllSystemMessage() {
        Cursor cursor = null;
        try {
            // Keeps notices that are not deleted, not read and of a type listed in typeSQL.
            String sql = "select * from t_sys_msg where (isDel is null or isDel!='1') and (flags is null or flags!='1') and notifyType " +
                    typeSQL;
            cursor = mpdbManager.execQuery(sql);
            // An empty result falls through to return null, not an empty list, so callers must
            // check for null.
            if (cursor != null && cursor.getCount() > 0) {
                List<SystemMessage> listSysMsg = new ArrayList<SystemMessage>();
                SystemMessage systemMessage = null;
                while (cursor.moveToNext()) {
                    systemMessage = new SystemMessage();
                    // Columns are copied by name; owner and messageId are not read, so
                    // updataSystemMessage depends only on the id and flags of these objects.
                    systemMessage.setId(cursor.getInt(cursor.getColumnIndex("_id")));
                    systemMessage.setCreateTime(cursor.getString(cursor.getColumnIndex("createTime")));
                    systemMessage.setFlags(cursor.getString(cursor.getColumnIndex("flags")));
                    systemMessage.setIsDel(cursor.getString(cursor.getColumnIndex("isDel")));
                    systemMessage.setIsNew(cursor.getString(cursor.getColumnIndex("isNew")));
                    systemMessage.setContent(cursor.getString(cursor.getColumnIndex("content")));
                    systemMessage.setNotifyType(cursor.getString(cursor.getColumnIndex("notifyType")));
                    systemMessage.setGroupId(cursor.getString(cursor.getColumnIndex("groupId")));
                    systemMessage.setGviewperm(cursor.getString(cursor.getColumnIndex("gviewperm")));
                    systemMessage.setGroupName(cursor.getString(cursor.getColumnIndex("groupName")));
                    systemMessage.setGroupSpaceLogo(cursor.getString(cursor.getColumnIndex("groupSpaceLogo")));
                    systemMessage.setFromUser(cursor.getString(cursor.getColumnIndex("fromUser")));
                    systemMessage.setFromUserId(cursor.getString(cursor.getColumnIndex("fromUserId")));
                    systemMessage.setUserImageUrl(cursor.getString(cursor.getColumnIndex("userImageUrl")));
                    systemMessage.setAuctiontid(cursor.getString(cursor.getColumnIndex("auctiontid")));
                    systemMessage.setAuctionname(cursor.getString(cursor.getColumnIndex("auctionname")));
                    systemMessage.setAuctionImgUrl(cursor.getString(cursor.getColumnIndex("auctionImgUrl")));
                    systemMessage.setTopicId(cursor.getString(cursor.getColumnIndex("topicId")));
                    systemMessage.setTopicTitle(cursor.getString(cursor.getColumnIndex("topicTitle")));
                    systemMessage.setCredit(cursor.getString(cursor.getColumnIndex("credit")));
                    systemMessage.setReason(cursor.getString(cursor.getColumnIndex("reason")));
                    listSysMsg.add(systemMessage);
                }
                return listSysMsg;
            }
        } catch (DbException e) {
            logUtil.e(e.getMessage());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }

    /**
     * <获取某个人的聊天记录>
     */
    public List<ChatMessage> getChatMessageList(int plid) {
        List<ChatMessage> list = null;
        try {
            // Only live and unread messages of the conversation: isDel and flags must each be null
            // or different from 1.
            Selector selector = Selector.from(ChatMessage.class)
                    .where("plid", "=", plid)
                    .and(WhereBuilder.b("isDel", "!=", 1)
                            .or("isDel", "is", null)).and(
                            WhereBuilder.b("flags", "!=", 1).or("flags", "is", null)
                    );
            list = mpdbManager.findAll(selector);
        } catch (DbException e) {
            logUtil.e(e.getMessage());
        }
        return list;
    }

    /**
     * <获取本地最新的若干条聊天记录>
     */
    public Cursor getDataFromLocal(int plid, int totalCount) {
        Cursor localCursor = null;
        try {
            SqlInfo info = new SqlInfo();
            // Newest first, at most totalCount rows; the caller owns the returned cursor and must
            // close it, and gets null after a DbException.
            info.setSql("select * from t_chat_msg where plid=? and (isDel is null or isDel!='1') order by createTime desc limit 0,?");
            info.addBindArgs(plid, totalCount);
            localCursor = mpdbManager.execQuery(info);
        } catch (DbException e) {
            logUtil.e("public Cursor getDataFromLocal: DbException ");
        }
        return localCursor;
    }

    /**
     * <获取聊天记录的最后一条>
     */
    public ChatMessage getLastLocalMsg(int plid) {
        ChatMessage message = null;
        // The true flag on orderBy asks for descending createTime, so limit(1) leaves the newest
        // live message of the conversation.
        Selector selector = Selector.from(ChatMessage.class).where("plid", "=",
                plid);
        selector.and(WhereBuilder.b("isDel", "!=", 1).or("isDel", "is", null));
        selector.orderBy("createTime", true).limit(1);
        try {
            message = (ChatMessage) mpdbManager.findFirst(selector);
        } catch (DbException e) {
            logUtil.e("public ChatMessageEntity getLastLocalMsg: DbException ");
        }
        return message;
    }

    /**
     * <获取一个人的最后一条消息>
     */
    public PersonalMessage getLastMsgByUser(int uid1, int uid2) {
        PersonalMessage obj = null;
        // Matches a conversation in either direction between the two ids; with no ordering,
        // findFirst returns whichever matching row the database gives first.
        Selector selector = Selector.from(PersonalMessage.class).expr(
                " (senderId=" + uid1 + " and receiverId=" + uid2 + ") or (senderId=" + uid2 + " and receiverId=" + uid1 + ")"
        );
        try {
            obj = (PersonalMessage) mpdbManager.findFirst(selector);
        } catch (DbException e) {
            logUtil.e("public PersonalMessageEntity getLastMsgByUser: DbException ");
        }
        return obj;
    }

    /**
     * Pages back through a conversation: with a non-blank timeStr only messages created before it
     * are taken, newest first, at most count of them; e.g. count 20 with the oldest shown
     * createTime returns the next 20 older live messages.
     */
    public List<ChatMessage> getLocalMessageList(int plid, int count, String timeStr) {
        List<ChatMessage> list = null;
        Selector selector = null;
        if (StringUtils2.isNoBlank(timeStr)) {
            selector = Selector.from(ChatMessage.class).where("createTime", "<", timeStr)
                    .and("plid", "=", plid).and(WhereBuilder.b("isDel", "!=", 1).or("isDel", "is", null)).limit(count)
                    .orderBy("createTime", true);
        } else {
            selector = Selector.from(ChatMessage.class).where("plid", "=", plid).and(WhereBuilder.b("isDel", "!=", 1).or("isDel", "is", null))
                    .limit(count).orderBy("createTime", true);
        }
        try {
            list = mpdbManager.findAll(selector);
        } catch (DbException e) {
            logUtil.e("public List<ChatMessageEntity> getLocalMessageList: DbException ");
        }
        return list;
    }

    /**
     * <获取某个圈子里的新成员验证>
     */
    public SystemMessage getNewMemberExamineByGroupId(String groupId) {
        SystemMessage mes = null;
        try {
            // Finds the live group_member_join notice for one group; saveOrUpdataSysMessageEntity
            // uses it to keep a single such notice per group.
            Selector sel = Selector.from(SystemMessage.class).where("groupId", "=",
                    groupId).and(WhereBuilder.b("notifyType", "=",
                    "group_member_join"));
            sel.and(WhereBuilder.b("isDel", "is", null).or("isDel", "!=", 1));

            mes = (SystemMessage) mpdbManager.findFirst(sel);

        } catch (DbException e) {
            logUtil.e(e.getMessage());
        }
        return mes;
    }

    /**
     * <取出私信>
     */
    public Cursor getPersonalMessage(int deletemax) {
        Cursor cursor = null;
        try {
            // 查询私信
            String sqlID = "select * from t_personal_msg where (isDel is null or isDel!='1') order by createTime desc limit 0,"
                    + deletemax;
            cursor = mpdbManager.execQuery(sqlID);
        } catch (DbException e) {
            logUtil.d("message fragment search topic msg error");
        }
        return cursor;
    }

    /**
     * <查询未读私信数量>
     */
    public int getPersonalMessageCount() {
        int personalMessageCount = 0;
        try {
            // Counts conversations whose flags is '0' or null.
            Selector selector = Selector.from(PersonalMessage.class).where(
                    "flags", "=", "0").or("flags", "is", null);
            personalMessageCount = (int) mpdbManager.count(selector);
        } catch (DbException e) {
            logUtil.e(e.getMessage());
        }
        return personalMessageCount;
    }

    public List<PersonalMessage> getPersonalMessageList() {
        List<PersonalMessage> list = null;
        try {
            // Unread conversations that are also not deleted; null after a DbException.
            Selector selector = Selector.from(PersonalMessage.class)
                    .where(WhereBuilder.b("flags", "=", "0").or("flags", "is", null))
                    .and(WhereBuilder.b("isDel", "!=", 1).or("isDel", "is", null));
            list = mpdbManager.findAll(selector);
        } catch (DbException e) {
            logUtil.e(e.getMessage());
        }
        return list;
    }

    /**
     * <取出系统消息>
     */
    public Cursor getSystemMessage(int deletemax) {
        Cursor cursor = null;
        try {
            // Read and unread notices are both kept here; only deleted rows and types outside
            // typeSQL are dropped, newest first up to deletemax.
            String sql = "select * from t_sys_msg where (isDel is null or isDel!='1') and notifyType " +
                    typeSQL +
                    "order by createTime desc limit 0," +
                    deletemax;
            cursor = mpdbManager.execQuery(sql);
        } catch (DbException e) {
            logUtil.d("message fragment search topic msg error");
        }
        return cursor;
    }

    /**
     * <查询未读系统消息数量>
     */
    public int getSystemMessageCount() {
        int count = 0;
        try {
            // Counts unread, live notices of any notifyType, not just the typeSQL list.
            Selector selector = Selector.from(SystemMessage.class)
                    .where(WhereBuilder.b("flags", "=", "0").or("flags", "is", null))
                    .and(WhereBuilder.b("isDel", "!=", 1).or("isDel", "is", null));
            count = (int) mpdbManager.count(selector);

        } catch (DbException e) {
            logUtil.e("public int getSystemMessageCount: DbException ");
        }
        return count;
    }

    /**
     * <获取帖子的消息>
     */
    public Cursor getTopicMessage(int deletemax) {
        Cursor cursor = null;
        try {
            // fromUserId>0 drops topic notices with no positive sender id.
            String sql = "select * from t_topic_msg where fromUserId>0 and (isDel is null or isDel!='1') order by createTime desc limit 0,"
                    + deletemax;
            cursor = mpdbManager.execQuery(sql);
        } catch (DbException e) {
            logUtil.d("message fragment search topic msg error");
        }
        return cursor;
    }

    /**
     * <查询未读帖子消息数量>
     */
    public int getTopicMessageCount() {
        int count = 0;
        try {
            // Counts topic notices whose flags is '0' or null.
            Selector selector = Selector.from(TopicMessage.class).where(
                    "flags", "=", "0").or("flags", "is", null);

            count = (int) mpdbManager.count(selector);
        } catch (DbException e) {
            logUtil.e("public int getTopicMessageCount: DbException ");
        }
        return count;
    }

    public SystemMessage getUniqe(String type, String fromUserId, String groupid) {
        SystemMessage tempMessage = null;
        // Matches sender, type and group with no isDel or flags filter, so deleted or read notices
        // are also found; errors are swallowed and give null.
        Selector selector = Selector.from(SystemMessage.class)
                .where("fromUserId", "=", fromUserId)
                .and("notifyType", "=", type)
                .and("groupId", "=", groupid);
        try {
            tempMessage = (SystemMessage) mpdbManager.findFirst(selector);
        } catch (DbException e) {
        }
        return tempMessage;
    }

    /**
     * <全部标记已读>
     */
    public void markAllMsgRead(GroupSpaceConstants.MessageCategory type) {
        // The system table is the default, so any category other than TOPIC, null included, marks
        // system notices.
        String typeStr = "t_sys_msg";
        if (type == GroupSpaceConstants.MessageCategory.SYSTEM) {
            typeStr = "t_sys_msg";
        } else if (type == GroupSpaceConstants.MessageCategory.TOPIC) {
            typeStr = "t_topic_msg";
        }
        try {
            // No where clause: every row in the chosen table gets flags=1, deleted rows included.
            SqlInfo info = new SqlInfo("update " + typeStr + " set flags=1");
            mpdbManager.execNonQuery(info);
        } catch (DbException e) {
            logUtil.e("public void changeSystemMessageType: DbException ");
        }
    }

    /**
     * <查询消息是否存在>
     */
    public boolean messageIsExist(String messageId) {
        boolean result = false;
        // Checks every row, soft-deleted ones too, so a message deleted locally still counts as
        // existing.
        Cursor cursor = db.query("t_chat_msg", null,
                "messageId=?",
                new String[] { messageId }, null, null, null);
        if (cursor != null) {
            if (cursor.getCount() != 0) {
                result = true;
            }
            cursor.close();
        }
        return result;
    }

    public boolean noticeIsExist(SystemMessage message) {
        // Always reports false, whatever the message.
        return false;
    }

    /**
     * <保存消息>
     */
    public void saveChatMessage(ChatMessage message) {
        try {
            // Inserts the message or updates the existing row, as the manager decides for the
            // entity.
            mpdbManager.saveOrUpdate(message);
        } catch (DbException e) {
            logUtil.e("public void saveChatMessage: DbException ");
        }
    }

    /**
     * <保存列表信息>
     */
    public void saveChatMsg(int plid, List<ChatMessage> list) {
        if (null == list) {
            return;
        }
        for (ChatMessage msg : list) {
            // Each incoming message is stamped with the conversation's plid before it is stored.
            msg.setPlid(plid);
            try {
                // A row whose _id equals the message's pmid counts as already stored; then only
                // creator, createTime and message are refreshed, so its local isDel and flags are
                // kept, and otherwise the whole message is inserted.
                if (mpdbManager.count(ChatMessage.class,
                        WhereBuilder.b("_id", "=", msg.getPmid()))
                        > 0) {
                    mpdbManager.update(msg, "creator", "createTime", "message");
                } else {
                    mpdbManager.save(msg);
                }
            } catch (DbException e) {
                logUtil.e("public void saveChatMsg: DbException ");
            }
        }
    }

    /**
     * <保存消息>
     */
    public void saveOrUpdataSysMessageEntity(SystemMessage message) {
        try {
            // Looks up the group's live group_member_join notice whatever the incoming type is; if
            // one exists, that row is overwritten with every field of the incoming notice,
            // notifyType included, otherwise the incoming notice is saved as is.
            SystemMessage sysMsg=getNewMemberExamineByGroupId(message.getGroupId());
            if(sysMsg!=null){
                //更新属性
                sysMsg.setGroupName(message.getGroupName());
                sysMsg.setCreateTime(message.getCreateTime());
                sysMsg.setTopicTitle(message.getTopicTitle());
                sysMsg.setGroupSpaceLogo(message.getGroupSpaceLogo());
                sysMsg.setFlags(message.getFlags());
                sysMsg.setOwner(message.getOwner());
                sysMsg.setFromUser(message.getFromUser());
                sysMsg.setAuctiontid(message.getAuctiontid());
                sysMsg.setIsNew(message.getIsNew());
                sysMsg.setUserImageUrl(message.getUserImageUrl());
                sysMsg.setAuctionname(message.getAuctionname());
                sysMsg.setAuctionImgUrl(message.getAuctionImgUrl());
                sysMsg.setFromUserId(message.getFromUserId());
                sysMsg.setContent(message.getContent());
                sysMsg.setGroupId(message.getGroupId());
                sysMsg.setIsDel(message.getIsDel());
                sysMsg.setNotifyType(message.getNotifyType());
                sysMsg.setTopicId(message.getTopicId());
                sysMsg.setMessageId(message.getMessageId());
                sysMsg.setCredit(message.getCredit());
                sysMsg.setGviewperm(message.getGviewperm());
                sysMsg.setReason(message.getReason());
                // The existing row keeps its own id, because the id is not copied from the
                // incoming notice.
                mpdbManager.update(sysMsg);
            }else{
                mpdbManager.saveOrUpdate(message);
            }
        } catch (DbException e) {
            logUtil.e(e.getMessage());
        }
    }

    /**
     * <保存消息>
     */
    public void savePersonalMessage(PersonalMessage message) {
        try {
            mpdbManager.saveOrUpdate(message);
        } catch (DbException e) {
            logUtil.e("public void savePersonalMessage: DbException ");
        }
    }

    /**
     * <查询某个人未读消息的id>
     */
    public String selectUnreadMsg(String uids) {
        String str = null;
        StringBuilder idBuilder = new StringBuilder();
        // uids is compared with the fromUser column, and only flags exactly '0' counts, so rows
        // with null flags are not returned.
        Cursor cursor = db.rawQuery("select messageId from t_chat_msg where fromUser=? and flags='0'",
                new String[] { uids });
        if (cursor != null) {
            while (cursor.moveToNext()) {
                idBuilder.append(cursor.getString(cursor.getColumnIndex("messageId"))).append(",");
            }
            cursor.close();
        }
        // Drops the trailing comma: ids a and b build "a,b," and return "a,b"; with no rows the
        // result is null.
        if (StringUtils2.isNoBlank(idBuilder.toString())) {
            idBuilder.deleteCharAt(idBuilder.length() - 1);
            str = idBuilder.toString();
        }
        return str;
    }

    /**
     * <更新系统消息为已读>
     */
    public void updataSystemMessage() {
        try {
            // Uses the getAllSystemMessage filter, so only unread, live notices of typeSQL types
            // are marked read, each with its own update.
            List<SystemMessage> list = getAllSystemMessage();
            if (list != null && list.size() > 0) {
                for(SystemMessage msg:list){
                    msg.setFlags("1");
                    mpdbManager.update(msg, "flags");
                }
            }
        } catch (DbException e) {
            logUtil.e(e.getMessage());
        }

    }

    /**
     * <更新用户同意加入通知信息为已同意加入>
     */
    public void updateAcceptGroup(String fromUserId, String groupId) {
        try {
            // Turns pending invite_group notices from that user for that group into
            // invite_group_by_you, which is not in typeSQL, so they drop out of the system-notice
            // lists.
            SqlInfo info = new SqlInfo("update t_sys_msg set notifyType=? where fromUserId=? and notifyType=? and groupId=?");
            info.addBindArg("invite_group_by_you");//already join
            info.addBindArg(fromUserId);
            info.addBindArg("invite_group");//invite you to join this group
            info.addBindArg(groupId);
            mpdbManager.execNonQuery(info);
        } catch (DbException e) {
            logUtil.e("public void changeSystemMessageType: DbException ");
        }
    }

    /**
     * <更新用户同意添加好友为已同意添加>
     */
    public void updateAcceptUser(String fromUserId) {
        try {
            // Every friendrequest notice from that user becomes agree_friend_by_you with isNew
            // "0"; that type is in typeSQL, so the notices stay listed.
            SqlInfo info = new SqlInfo("update t_sys_msg set notifyType=?, isNew=? where fromUserId=? and notifyType=?");
            info.addBindArg("agree_friend_by_you");//already agree
            info.addBindArg("0");
            info.addBindArg(fromUserId);
            info.addBindArg("friendrequest");//ask to be your friend
            mpdbManager.execNonQuery(info);
        } catch (DbException e) {
            logUtil.e("public void changeSystemMessageType: DbException ");
        }
    }

    private void setLocalMsg(PersonalMessage myMessage, String msgid, ContactMember mem1, ContactMember mem2, Cursor c, Selector selector, ChatMessage obj,
            SqlInfo info) throws DbException {
        // c is already on its first row and holds the conversation's latest live id, read before
        // the target was marked; a null max reads as 0.
        int maxId = c.getInt(c.getColumnIndex("maxId"));
        // Example: msgid "57" with maxId 57 means the deleted message was the newest, so it is
        // marked and the summary is rebuilt from the next latest, such as 52; with maxId 60 only
        // message 57 is marked.
        if (maxId == Integer.parseInt(msgid)) {
            obj.setIsDel("1");
            mpdbManager.update(obj, "isDel");
            // Reruns the same max(_id) query now that the target is excluded, to find the new
            // latest message.
            Cursor c2 = mpdbManager.execQuery(info);
            if (c2 != null && c2.moveToFirst()) {
                maxId = c2.getInt(c2.getColumnIndex("maxId"));
                c2.close();
                // A null max after the rerun reads as 0, meaning nothing live is left, and the
                // whole conversation is then marked deleted.
                if (maxId > 0) {
                    selector = Selector.from(ChatMessage.class).where("_id",
                            "=",
                            maxId);
                    obj = (ChatMessage) mpdbManager.findFirst(selector);
                    // The conversation takes its time and preview text from the new latest
                    // message.
                    myMessage.setCreateTime(obj.getCreateTime());
                    myMessage.setLastMessageContent(obj.getMessage());
                    // If the current user wrote that message, mem2 is stored as sender and mem1 as
                    // receiver; otherwise the roles are swapped.
                    if (obj.getCreatorId().equalsIgnoreCase(GroupSpaceApplication.getCurrentUid() + "")) {
                        myMessage.setSender(mem2.getUserName());
                        myMessage.setSenderId(Integer.parseInt(mem2.getUid()));
                        myMessage.setSenderImageUrl(mem2.getUserImageUrl());
                        myMessage.setReceiver(mem1.getUserName());
                        myMessage.setReceiverId(Integer.parseInt(mem1.getUid()));
                        myMessage.setReceiverImageUrl(mem1.getUserImageUrl());
                    } else {
                        myMessage.setSender(mem1.getUserName());
                        myMessage.setSenderId(Integer.parseInt(mem1.getUid()));
                        myMessage.setSenderImageUrl(mem1.getUserImageUrl());
                        myMessage.setReceiver(mem2.getUserName());
                        myMessage.setReceiverId(Integer.parseInt(mem2.getUid()));
                        myMessage.setReceiverImageUrl(mem2.getUserImageUrl());
                    }
                    mpdbManager.update(myMessage);
                } else {
                    myMessage.setIsDel("1");
                    mpdbManager.update(myMessage);
                }
            } else {
                myMessage.setIsDel("1");
                mpdbManager.update(myMessage);
            }
            // Closes the second cursor in the branch where it has no first row.
            if (c2 != null) {
                c2.close();
            }
        } else {
            // The deleted message was not the newest, so the conversation summary stays as it is.
            obj.setIsDel("1");
            mpdbManager.update(obj, "isDel");
        }
    }
}
