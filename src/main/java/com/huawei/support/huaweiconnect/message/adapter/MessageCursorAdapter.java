/*
 * Backs the message-centre list by turning each cursor row into one inflated list row, as either a
 * topic notification or a system notification, chosen by the type fixed at construction. newView
 * builds the row and stores a ViewHolder as its tag; bindView reads that tag, rebuilds an entity
 * from the current cursor row, and dispatches on the row's notifyType string to fill the logo, up
 * to three text views and an accept button. Clickable spans link names to users, topics or groups,
 * and two click listeners capture the bound entity for logo and accept taps. The set of accepted
 * friend ids is read from the local database once in the constructor and is used to decide whether
 * a friend request can still be accepted.
 */
package com.huawei.support.huaweiconnect.message.adapter;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.huawei.mjet.datastorage.db.exception.DbException;
import com.huawei.mjet.datastorage.db.sqlite.Selector;
import com.huawei.support.huaweiconnect.R;
import com.huawei.support.huaweiconnect.bbs.request.GroupJoinRequest;
import com.huawei.support.huaweiconnect.bbs.entity.GroupSpace;
import com.huawei.support.huaweiconnect.bbs.entity.TopicEntity;
import com.huawei.support.huaweiconnect.bbs.ui.BBSTopicDetailActivity;
import com.huawei.support.huaweiconnect.bbs.ui.GroupSpaceDetailActivity;
import com.huawei.support.huaweiconnect.bbs.ui.GroupSpaceTopicListActivity;
import com.huawei.support.huaweiconnect.bbs.ui.NewMemberExamineActivity;
import com.huawei.support.huaweiconnect.common.dialog.ClickableLinkSpan;
import com.huawei.support.huaweiconnect.common.dialog.ClickableLinkSpan.LinkType;
import com.huawei.support.huaweiconnect.common.dialog.CommonUtils;
import com.huawei.support.huaweiconnect.common.dialog.DialogHelper;
import com.huawei.support.huaweiconnect.common.dialog.ImageCache;
import com.huawei.support.huaweiconnect.common.dialog.LogUtil;
import com.huawei.support.huaweiconnect.common.dialog.StringUtils2;
import com.huawei.support.huaweiconnect.contact.entity.ContactMember;
import com.huawei.support.huaweiconnect.contact.friend.FriendService;
import com.huawei.support.huaweiconnect.contact.ui.ContactPersonInfoActivity;
import com.huawei.support.huaweiconnect.main.GroupSpaceApplication;
import com.huawei.support.huaweiconnect.message.entity.SystemMessage;
import com.huawei.support.huaweiconnect.message.entity.TopicMessage;

import java.util.ArrayList;
import java.util.List;

/**
 * 消息中心的适配器
 * 
 */
public class MessageCursorAdapter extends android.support.v4.widget.CursorAdapter {

    
    /**数据类型，系统，话题等*/
    private int type = 0;

    /**上下文*/
    private Context context;
    
    /**
     * Passed to FriendService and GroupJoinRequest from the accept button, so the code that
     * created this adapter receives whatever those requests post back.
     */
    private Handler handler;
    /**是否是中文环境*/
    private boolean isZh = false;
    
    /**
     * Uids of contacts stored with accepted = 1, filled only in the constructor; setAccept
     * disables the accept button for senders already in this list, and later changes to the
     * contact table are not seen until a new adapter is built.
     */
    private List<String>friendIds = new ArrayList<String>();

    /**
     * Type 1 binds rows as TopicMessage and type 2 as SystemMessage; any other value makes
     * bindView leave rows untouched. The handler may be used only when an accept button is
     * pressed.
     */
    public MessageCursorAdapter(Context context, Cursor c, int flags, int type,Handler handler) {
        super(context, c, flags);
        this.type = type;
        this.context = context;
        this.handler = handler;
        // Cached once; getNotifyTypeContentGroup and setRateContent use it to pick
        // language-specific link offsets and layouts, while setDeleteTheme asks CommonUtils again
        // on every bind.
        isZh = CommonUtils.getSystemLanguage(context);
        this.notifyDataSetChanged();
        
        try {
			// A DbException is only logged, leaving friendIds empty, so every unread friend
			// request then shows an enabled accept button. Null entries in the result are skipped.
			List<ContactMember> entities = GroupSpaceApplication.getInstanse().getAppMjetDbManager().findAll(Selector.from(ContactMember.class).where("accepted", "=", 1));
			if(entities != null && !entities.isEmpty()){
				for (ContactMember contactMember : entities) {
					if(contactMember != null){
						friendIds.add(contactMember.getUid());
					}
				}
			}
		} catch (DbException e) {
			LogUtil.getIns(MessageCursorAdapter.class).e(e.getMessage());
		}
    }

    /**
     * 加载数据
     */
    @Override
    public void bindView(View view, Context context, Cursor cursor) {

        // Relies on newView having stored a ViewHolder as the tag; a view from another source
        // would fail this cast.
        ViewHolder holder = (ViewHolder) view.getTag();

        /** 第一步：加载数据 */
        if (type == 1) {
            // Topic rows never show the accept button or the notice icon; both are reset on every
            // bind because rows are recycled between cursor positions.
            holder.accept.setVisibility(View.GONE);
            holder.notice.setVisibility(View.GONE);
            TopicMessage entity = getFromCursor1(cursor);
            bindViewTopicMsg(holder, entity);
        } else if (type == 2) {
            // Made visible on every system-row bind so a row recycled from a message type that hid
            // the button can show it again; setAccept hides it later for types without an action.
            holder.accept.setVisibility(View.VISIBLE);
            holder.notice.setVisibility(View.GONE);
            SystemMessage entity = getFromCursor3(cursor);
            bindViewSysMsg(holder, entity);
        }

    }

    /**
     * Fills one system row in a fixed order: logo first, then the text chosen by the first
     * matching notifyType test, then shared link settings, the accept button, both listeners and
     * the time. The tests are checked top to bottom, so a type matched by an earlier test never
     * reaches a later branch; invitations and join results fall through to setContent.
     */
    private void bindViewSysMsg(ViewHolder holder, SystemMessage entity) {

        /** 第一步：判断消息类型，并显示图片 */
        setImage(holder, entity);
        
        // Mall and friend rows put one linked name in content1 and plain text in content2, and
        // hide the group-visibility tip.
        if (isMallMsg(entity)) {
            SpannableString ss = new SpannableString(entity.getAuctionname());
            ss.setSpan(new ClickableLinkSpan(context, LinkType.TOPIC, entity.getAuctiontid()), 0, entity.getAuctionname().length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            holder.content1.setText(ss);
            holder.content1.setVisibility(View.VISIBLE);
            holder.content2.setText(getNotifyTypeContentMall(entity));
            holder.contentTip.setVisibility(View.GONE);
        } else if (isFriendMsg(entity)) {
            SpannableString ss = new SpannableString(entity.getFromUser());
            ss.setSpan(new ClickableLinkSpan(context, LinkType.USER, entity.getFromUserId()), 0, entity.getFromUser().length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            holder.content1.setText(ss);
            holder.content1.setVisibility(View.VISIBLE);
            holder.content2.setText(getNotifyTypeContentFriend(entity));
            holder.contentTip.setVisibility(View.GONE);
        } else if (isReport(entity)) { // 举报消息
            // A report row shows only the formatted sentence in content2;
            // getNotifyTypeContentGroup gives it no link span because its index stays -1.
            holder.content1.setVisibility(View.GONE);

            holder.contentTip.setVisibility(View.GONE);
            SpannableString ss = getNotifyTypeContentGroup(entity);
            holder.content2.setText(ss);
        } else if (isRate(entity) || isRemoveRate(entity)) { // 评论消息
            setRateContent(holder, entity);
        } else if (isExamine(entity)) { // 新成员待审核消息
            // group_member_join is caught here before it can reach setContent.
            setExamine(holder, entity);
        } else if(isDeleteTheme(entity)){
        	// Covers both moderate_DEL and moderate_DLP; setDeleteTheme picks the sentence
        	// template from the exact type.
        	setDeleteTheme(holder, entity);
        } else {
            /** 具体的内容信息 */
            setContent(holder, entity);
        }

        /*** 点击事件 */
        holder.content1.setLinkTextColor(context.getResources().getColor(R.color.operate_sucess));
        // LinkMovementMethod makes the ClickableLinkSpans respond to taps; setFocusable(false)
        // afterwards keeps the text view from taking focus away from the list row.
        holder.content1.setMovementMethod(LinkMovementMethod.getInstance());
        holder.content1.setFocusable(false);

        holder.content2.setMovementMethod(LinkMovementMethod.getInstance());
        holder.content2.setFocusable(false);

        /** 第三步：修改基本信息 */
        setAccept(holder, entity);

        // New listeners are made on each bind so that taps act on the entity of the row currently
        // shown, not one from a recycled position.
        holder.accept.setOnClickListener(new AcceptClickListener(entity));

        holder.logo.setOnClickListener(new LogoClickListener(entity));

        holder.content3.setText(entity.getCreateTime());
    }

    /**
     * 对应logo的监听事件
     */
    private class LogoClickListener implements android.view.View.OnClickListener {

        /**
         * The message this row was bound with, captured so a tap still refers to it after the
         * adapter moves on.
         */
        private SystemMessage entity;

        public LogoClickListener(SystemMessage entity) {

            this.entity = entity;
        }

        /**
         * Branches in the same order as bindViewSysMsg; report rows start nothing. Non-mall
         * branches need a non-null notifyType, and the group branch also needs a non-null
         * gviewperm.
         */
        public void onClick(View v) {

            if (isMallMsg(entity)) {
                Intent intent = new Intent();
                intent.setClass(context, BBSTopicDetailActivity.class);
                Bundle bundle = new Bundle();
                TopicEntity data = new TopicEntity();
                // The auction topic id is parsed as an int, so a non-numeric auctiontid throws
                // NumberFormatException here.
                data.setTopicId(Integer.parseInt(entity.getAuctiontid()));
                data.setTopicTitle(entity.getAuctionname());
                bundle.putParcelable("topicData", data);
                intent.putExtras(bundle);
                context.startActivity(intent);
            } else if (isFriendMsg(entity)) {
            	// Opens the sender's profile, keyed by the extra name "uid".
            	Intent intent = new Intent(context, ContactPersonInfoActivity.class);
            	intent.putExtra("uid", entity.getFromUserId());
            	context.startActivity(intent);
            } else if (isDeleteTheme(entity)){
            	// Moderation rows always open the group's topic list, whatever the group's view
            	// permission is.
            	Intent intent = new Intent();
                GroupSpace data = new GroupSpace();
                data.setGroupSpaceId(entity.getGroupId());
                data.setGroupSpaceName(entity.getGroupName());
                intent = new Intent(context, GroupSpaceTopicListActivity.class);
                intent.putExtra("groupspace", data);
                context.startActivity(intent);
            } else if(!isReport(entity)){
                Intent intent = new Intent();
                GroupSpace data = new GroupSpace();
                data.setGroupSpaceId(entity.getGroupId());
                data.setGroupSpaceName(entity.getGroupName());
                // gviewperm "0" opens the group detail page marked as not joined; any other value
                // opens the topic list. The two targets read the group under different extra keys,
                // "groupSpace" and "groupspace", and each key must match its activity.
                if (entity.getGviewperm().equals("0")) {
                    intent = new Intent(context, GroupSpaceDetailActivity.class);
                    data.setIsJoined(0);
                    intent.putExtra("groupSpace", data);
                } else {
                    intent = new Intent(context, GroupSpaceTopicListActivity.class);
                    intent.putExtra("groupspace", data);
                }

                context.startActivity(intent);
            }

        }
    }

    /**
     * 对应accept的监听事件
     */
    private class AcceptClickListener implements android.view.View.OnClickListener {

        /**
         * Message captured at bind time; its notifyType decides which action a tap triggers.
         */
        private SystemMessage entity;

        public AcceptClickListener(SystemMessage entity) {
            this.entity = entity;
        }

        /**
         * Only three types act on a tap; for any other type the tap does nothing, and setAccept
         * hides the button for most such types.
         */
        public void onClick(View v) {
            // 接受好友请求
            if (entity.getNotifyType().equals("friendrequest")) {
                if (StringUtils2.isNoBlank(entity.getFromUserId())) {
                	// Skipped when the sender id is blank, so a request without a sender cannot be
                	// accepted from here.
                	new FriendService(context, handler).acceptFriendRequest(entity);
                }

            } else if (entity.getNotifyType().equals("invite_group")) {// 邀请加入小组
                if (StringUtils2.isNoBlank(entity.getGroupId())) {
                    GroupJoinRequest request = new GroupJoinRequest(context, handler);
                    // The dialog receives the request object and the message, so joining happens
                    // only after the user finishes that dialog.
                    DialogHelper.addGroupReasonAlertDialog(context, request, entity);
                }
            } else if (entity.getNotifyType().equals("group_member_join")) { // 新的小组成员审核
                Intent intent = new Intent(context, NewMemberExamineActivity.class);
                // The examine screen gets only the group id, under the extra key "data".
                intent.putExtra("data", entity.getGroupId());
                context.startActivity(intent);
            }
        }
    }

    /**
     * 获取好友消息的文本
     * 
     * @param entity
     * @return
     */
    private String getNotifyTypeContentFriend(SystemMessage entity) {
        // Starts and ends with a space, so the text always has the form " ... ". Friend requests
        // may carry a note appended after the fixed text, and an unmatched type yields two spaces.
        String content = " ";
        if (entity.getNotifyType().equals("friendrequest") || entity.getNotifyType().equals("agree_friend_by_you")) {

            content += context.getResources().getString(R.string.message_system_notice_request);
            // A blank note is left out, so no null or empty content is appended.
            if (!StringUtils2.isBlank(entity.getContent())) {// 好友请求可能会添加附言
                content += entity.getContent();
            }
        } else if (entity.getNotifyType().equals("agree_friend")) {
            content += context.getResources().getString(R.string.message_system_notice_agreen);
        }
        content += " ";
        return content;
    }

    /**
     * 点onclick属性设置
     * 
     * @param entity
     * @return
     */
    private SpannableString getNotifyTypeContentGroup(SystemMessage entity) {
        // res stays 0 for unlisted types, which gives an empty sentence; index stays -1 when no
        // sender link should be added.
        int res = 0;
        int index = -1;
        String content = "";
        if (entity.getNotifyType().equals("invite_group") || entity.getNotifyType().equals("invite_group_by_you")) {

            res = R.string.message_system_invite_group;
            // index is the character offset at which the formatted template places the sender
            // name, and it differs by language; changing a template's wording before its
            // placeholder needs a matching change here. For example, index 5 with the sender "Li"
            // links characters 5 and 6.
            index = isZh ? 3 : 5;
        } else if (entity.getNotifyType().equals("group_join")) {
            res = R.string.message_system_group_join;
        } else if (entity.getNotifyType().equals("group_admin_invite")) {
            res = R.string.message_system_group_admin_invite;
            index = isZh ? 6 : 20;

        } else if (entity.getNotifyType().equals("group_fri_invite_in")) {
            res = R.string.message_system_group_fri_invite;
            index = isZh ? 5 : 12;

        } else if (entity.getNotifyType().equals("group_invite_check")) {
            res = R.string.message_system_group_invite_check;
            // For this type the sender name begins the sentence, so the link starts at offset 0.
            index = 0;
        } else if (entity.getNotifyType().equals("group_checking")) {
            res = R.string.message_system_group_invite_checking;
        } else if (entity.getNotifyType().equals("group_check_failed")) {
            res = R.string.message_system_group_check_fail;
        } else if (entity.getNotifyType().equals("newreport")) {
            res = R.string.message_system_report;
        } else if (entity.getNotifyType().equals("group_member_join")) {
            res = R.string.groupspace_new_member_alert;
        }

        // The single format argument is the sender name, so each selected template takes one
        // string placeholder.
        if (res > 0) {
            content += String.format(context.getResources().getString(res), entity.getFromUser());

        }

        SpannableString ss = new SpannableString(content);
        // The link spans index to index plus the name length; it assumes the formatted sentence is
        // at least that long, otherwise setSpan throws IndexOutOfBoundsException.
        if (index != -1) { // index = -1为特例
            ss.setSpan(new ClickableLinkSpan(context, LinkType.USER, entity.getFromUserId()), index, index + entity.getFromUser().length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        return ss;
    }

    /**
     * 获取商城消息的文本
     * 
     * @param entity
     * @return
     */
    private String getNotifyTypeContentMall(SystemMessage entity) {

        // Returns an empty string for any notifyType other than the two auction types.
        String content = "";
        if (entity.getNotifyType().equals("n_auction_get")) {
            content += context.getResources().getString(R.string.message_system_mall_get);
        } else if (entity.getNotifyType().equals("n_auction_lose")) {
            content += context.getResources().getString(R.string.message_system_mall_lose);
        }

        return content;
    }

    /**
     * 设置是否显示accept 或者accepted，并设置enable
     * 
     * @param holder
     * @param entity
     */
    private void setAccept(ViewHolder holder, SystemMessage entity) {

        // Starts from "unread and the sender is not already an accepted friend"; some branches
        // below override this with a test on isNew alone.
        boolean enable = true;
        if ("1"
            .equals(entity.getIsNew())&&!friendIds.contains(entity.getFromUserId())) {
            enable = true;
        } else {
            enable = false;
        }

        if (entity.getNotifyType().equals("friendrequest")) {// 显示收到的好友申请

            holder.accept.setEnabled(enable);
            holder.accept.setBackgroundResource(R.drawable.accept_button_draw);
            holder.accept.setTextColor(context.getResources().getColor(R.color.mjet_white));
            holder.accept.setText(R.string.message_system_notice_add_friend_accept);
        } else if (entity.getNotifyType().equals("agree_friend_by_you")) { // 显示接受好友申请
            holder.accept.setEnabled(enable);
            holder.accept.setBackgroundResource(R.drawable.accept_button_draw);
            holder.accept.setTextColor(context.getResources().getColor(R.color.mjet_black));
            holder.accept.setText(R.string.message_system_notice_add_friend_accepted);
        } else if (entity.getNotifyType().equals("invite_group")) {// 邀请您加入小组
            // Group invitations ignore friendship and stay enabled while the message is unread.
            enable = "1".equals(entity.getIsNew());
            holder.accept.setEnabled(enable);
            holder.accept.setBackgroundResource(R.drawable.accept_button_draw);
            holder.accept.setTextColor(context.getResources().getColor(R.color.mjet_white));
            holder.accept.setText(R.string.message_system_notice_add_friend_accept);
        } else if (entity.getNotifyType().equals("invite_group_by_you")) {// 邀请...你加入小组
            holder.accept.setEnabled(enable);
            holder.accept.setTextColor(context.getResources().getColor(R.color.mjet_black));
            holder.accept.setText(R.string.message_system_notice_add_friend_accepted);
        } else if (entity.getNotifyType().equals("group_member_join")) { // 新的小组成员审核
            // Same rule as invitations: the examine button is usable only while the message is
            // unread.
            enable = "1".equals(entity.getIsNew()) ? true : false;
            holder.accept.setEnabled(enable);
            holder.accept.setTextColor(context.getResources().getColor(R.color.mjet_white));
            holder.accept.setText(R.string.message_system_notify_examine);
        } else {
            // All other types hide the button, which undoes the VISIBLE set in bindView for this
            // bind.
            holder.accept.setVisibility(View.GONE);
        }

    }

    /**
     * 设置具体的内容信息
     * 
     * @param holder
     * @param entity
     */
    private void setContent(ViewHolder holder, SystemMessage entity) {

        // Shared by invitation and join-result rows: the group name is linked in content1, the
        // visibility tip is shown, and the group sentence goes in content2.
        String content1 = "";

        if (StringUtils2.isNoBlank(entity.getGroupName())) {
            content1 = entity.getGroupName();
        }
        SpannableString ss = new SpannableString(content1);
        int res = 0;

        ClickableLinkSpan span = null;
        // gviewperm "0" links to the group info page (GSINFO) and "1" to the group space (GS);
        // other values leave both res and span unset.
        if ("0".equals(entity.getGviewperm())) {
            res = R.string.group_private_tip;
            span = new ClickableLinkSpan(context, LinkType.GSINFO, entity.getGroupId(), entity.getGroupName());
        } else if ("1".equals(entity.getGviewperm())) {
            res = R.string.group_public_tip;
            span = new ClickableLinkSpan(context, LinkType.GS, entity.getGroupId(), entity.getGroupName());
        }
        // The span covers the whole group name, or nothing when the name is blank and content1 is
        // empty.
        ss.setSpan(span, 0, content1.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        
        holder.contentTip.setVisibility(View.VISIBLE);
        // With res still 0, the tip stays visible but keeps whatever text it already had.
        if (res > 0) {
            holder.contentTip.setText(res);
        }
        holder.content1.setText(ss);
        holder.content1.setVisibility(View.VISIBLE);
        // Uses a different link colour from the one bindViewSysMsg applies to content1.
        holder.content2.setText(getNotifyTypeContentGroup(entity));
        holder.content2.setLinkTextColor(context.getResources().getColor(R.color.main_choose_background));
        holder.content2.setMovementMethod(LinkMovementMethod.getInstance());
        holder.content2.setFocusable(false);
    }
    
    /** 设置删帖评论的信息  */
    private void setDeleteTheme(ViewHolder holder, SystemMessage entity){
    	// Builds a moderation row: the linked group name and visibility tip, then a sentence from
    	// a template with the topic title and the moderator name spliced in and both linked.
    	String content1 = "";
    	
    	if (StringUtils2.isNoBlank(entity.getGroupName())) {
    		content1 = entity.getGroupName();
    	}
    	
    	SpannableString ss = new SpannableString(content1);
    	ss.setSpan(new ClickableLinkSpan(context, LinkType.GS, entity.getGroupId(), entity.getGroupName()), 0, content1.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        holder.content1.setText(ss);
        holder.content1.setVisibility(View.VISIBLE);
        
        int res = 0;
        // A gviewperm other than "0" or "1" leaves res at 0 here, and it is still passed to
        // setText.
        if("0".equals(entity.getGviewperm())){
        	res = R.string.group_private_tip;
        }else if("1".equals(entity.getGviewperm())){
        	res = R.string.group_public_tip;
        }
        
        holder.contentTip.setVisibility(View.VISIBLE);
        holder.contentTip.setText(res);
        String content = "";
        // moderate_DEL uses the theme-deletion template; every other type reaching here uses the
        // post-deletion template. The reason is appended after either template.
        if(entity.getNotifyType().equals("moderate_DEL")){
        	content = context.getResources().getString(R.string.message_system_notify_delete_theme) + entity.getReason();
        }else{
        	content = context.getResources().getString(R.string.message_system_notify_delete_post) + entity.getReason();
        }
        
        SpannableString ss1 = null;
        // The Chinese and other templates are split differently, so each branch depends on the
        // layout of its own string resource.
        if(CommonUtils.getSystemLanguage(context)){
        	// Cuts at every 's' that directly follows '[' or directly precedes ']', keeping at
        	// most five pieces. Pieces 1 and 3 are replaced by the topic title and sender name,
        	// and the code needs at least five pieces, otherwise the indexing below throws
        	// ArrayIndexOutOfBoundsException.
        	String[] split = content.split("(?<=\\[)s|s(?=\\])", 5);
			// Drops the one character left just before each cut and just after it, so the text
			// around the inserted values loses its leftover delimiters.
			split[0] = split[0].substring(0, split[0].length() - 1);
			split[1] = entity.getTopicTitle();
			split[2] = split[2].substring(1, split[2].length() - 1);
			split[3] = entity.getFromUser();
			// The last piece keeps its end, so the appended reason is preserved.
			split[4] = split[4].substring(1, split[4].length());
			
			content = split[0]+split[1]+split[2]+split[3]+split[4];
			ss1 = new SpannableString(content);
			// Link offsets are taken from the rebuilt pieces. For example, if split[0] is 10
			// characters and the title 6, the topic link covers 10 to 16 and the user link starts
			// at 16 plus the length of split[2].
			ss1.setSpan(new ClickableLinkSpan(context, LinkType.TOPIC, entity.getTopicId(), split[1]), split[0].length(), (split[0]+split[1]).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			ss1.setSpan(new ClickableLinkSpan(context, LinkType.USER, entity.getFromUserId()), (split[0]+split[1]+split[2]).length(), (split[0]+split[1]+split[2]+split[3]).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }else{
        	// "[$]" matches a literal dollar sign. The template needs at least three '$'-separated
        	// pieces; pieces 1 and 2 also need at least two characters each, or substring throws.
        	String[] split = content.split("[$]");
        	// Trims one character at each cut from the text pieces, and the title and sender are
        	// placed between them.
        	String content2 = split[0].substring(0, split[0].length() - 1);
        	String content3 = entity.getTopicTitle();
        	String content4 = split[1].substring(1, split[1].length() - 1);
        	String content5 = entity.getFromUser();
        	String content6 = split[2].substring(1, split[2].length() - 1);
        	
        	content = content2+ content3+content4+content5+content6;
			ss1 = new SpannableString(content);
			// Topic link over the title and user link over the sender, using offsets from the
			// joined string, as in the Chinese branch.
			ss1.setSpan(new ClickableLinkSpan(context, LinkType.TOPIC, entity.getTopicId(), content3), content2.length(), (content2+content3).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			ss1.setSpan(new ClickableLinkSpan(context, LinkType.USER, entity.getFromUserId()), (content2+content3+content4).length(), (content2+content3+content4+content5).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        
        holder.content2.setText(ss1);
        holder.content2.setFocusable(false);
    	
    }

    /**
     * 设置新成员审核
     * 
     * @param holder
     * @param entity
     */
    private void setExamine(ViewHolder holder, SystemMessage entity) {
        // Same group-name link and tip as the other group rows, with content2 taken from
        // getNotifyTypeContentGroup, which gives group_member_join a sentence with no link.
        String content1 = "";

        if (StringUtils2.isNoBlank(entity.getGroupName())) {
            content1 = entity.getGroupName();
        }
        SpannableString ss = new SpannableString(content1);
        ss.setSpan(new ClickableLinkSpan(context, LinkType.GS, entity.getGroupId(), entity.getGroupName()), 0, content1.length(),
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        holder.content1.setText(ss);
        holder.content1.setVisibility(View.VISIBLE);

        int res = 0;
        if ("0".equals(entity.getGviewperm())) {
            res = R.string.group_private_tip;
        } else if ("1".equals(entity.getGviewperm())) {
            res = R.string.group_public_tip;
        }

        holder.contentTip.setVisibility(View.VISIBLE);
        // res may be 0 here when gviewperm is neither "0" nor "1".
        holder.contentTip.setText(res);

        holder.content2.setText(getNotifyTypeContentGroup(entity));
        holder.content2.setFocusable(false);
    }

    /**
     * 评论消息
     * 
     * @param holder
     * @param entity
     */
    private void setRateContent(ViewHolder holder, SystemMessage entity) {
        // Unlike the other group rows, any gviewperm other than "1" is shown as private.
        if ("1".equals(entity.getGviewperm())) {
            holder.contentTip.setText(R.string.group_public_tip);
        } else {
            holder.contentTip.setText(R.string.group_private_tip);
        }
        holder.contentTip.setVisibility(View.VISIBLE);

        // 显示小组
        String content1 = "";
        if (StringUtils2.isNoBlank(entity.getGroupName())) {
            content1 = entity.getGroupName();
        }

        SpannableString ss = new SpannableString(content1);
        ss.setSpan(new ClickableLinkSpan(context, LinkType.GS, entity.getGroupId(), entity.getGroupName()), 0, content1.length(),
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        holder.content1.setText(ss);
        holder.content1.setVisibility(View.VISIBLE);

        // Empty until one branch below builds the sentence, so content2 is cleared when no branch
        // fills it.
        SpannableString content2 = new SpannableString("");
        if (isZh) {
            String rate = "";
            if (isRate(entity)) {
				rate = context.getResources().getString(
						R.string.notify_system_rate)
						+ entity.getCredit();
			} else {
				rate = context.getResources().getString(
						R.string.notify_system_rate_remove);
			}
            // The character class "[ss]" matches any single 's', so the split cuts at every 's' in
            // the template plus the appended credit. The code needs at least five pieces and then,
            // as in setDeleteTheme, replaces pieces 1 and 3 with the title and sender.
            String[] split = rate.split("[ss]");
            split[0] = split[0].substring(0, split[0].length() - 1);
            split[1] = entity.getTopicTitle();
            split[2] = split[2].substring(1, split[2].length() - 1);
            split[3] = entity.getFromUser();
            split[4] = split[4].substring(1, split[4].length());

            rate = split[0] + split[1] + split[2] + split[3] + split[4];
            content2 = new SpannableString(rate);
			content2.setSpan(new ClickableLinkSpan(context, LinkType.TOPIC,
					entity.getTopicId(), split[1]), split[0].length(),
					(split[0] + split[1]).length(),
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			content2.setSpan(
					new ClickableLinkSpan(context, LinkType.USER, entity
							.getFromUserId()),
					(split[0] + split[1] + split[2]).length(),
					(split[0] + split[1] + split[2] + split[3]).length(),
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			if (isRate(entity)) {
				// Colours the tail of the last piece after its first two characters, which covers
				// the appended credit. For example, if split[4] is 6 characters, the last 4
				// characters of rate are coloured.
				content2.setSpan(new ForegroundColorSpan(context
						.getResources().getColor(R.color.operate_sucess)), rate
						.length()
						- split[4].length() + 2, rate.length(),
						Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
		} else {
			String rate1 = "";
			String rate2 = "";
			String thisTopicTitle = "";
			String thisFromUser = "";
			String rate3 = "";
			// The non-Chinese sentence is joined from three resource pieces with single spaces
			// around the title and sender, so span offsets come straight from the piece lengths.
			if (isRate(entity)) {
				rate1 = context.getResources().getString(
						R.string.notify_system_rate_0)
						+ " ";
				thisTopicTitle = entity.getTopicTitle();
				rate2 = " "
						+ context.getResources().getString(
								R.string.notify_system_rate_1) + " ";
				thisFromUser = entity.getFromUser();
				rate3 = " "
						+ context.getResources().getString(
								R.string.notify_system_rate_2);

				String rate = rate1 + thisTopicTitle + rate2 + thisFromUser
						+ rate3;
				// The credit is added after rate3; the colour span below covers exactly its
				// characters, counted back from the end of the string.
				rate += entity.getCredit();
				content2 = new SpannableString(rate);
				content2.setSpan(new ClickableLinkSpan(context, LinkType.TOPIC,
						entity.getTopicId(), thisTopicTitle), rate1.length(),
						(rate1 + thisTopicTitle).length(),
						Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				content2.setSpan(
						new ClickableLinkSpan(context, LinkType.USER, entity
								.getFromUserId()),
						(rate1 + thisTopicTitle + rate2).length(),
						(rate1 + thisTopicTitle + rate2 + thisFromUser).length(),
						Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				// For example, with credit "+5" and a 40-character sentence, characters 38 to 40
				// get the success colour.
				content2.setSpan(new ForegroundColorSpan(context
						.getResources().getColor(R.color.operate_sucess)),
						rate.length() - entity.getCredit().length(),
						rate.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			} else {
				// Removal sentences carry no credit, so only the two links are set.
				rate1 = context.getResources().getString(
						R.string.notify_system_rate_remove_0)
						+ " ";
				thisTopicTitle = entity.getTopicTitle();
				rate2 = " "
						+ context.getResources().getString(
								R.string.notify_system_rate_remove_1) + " ";
				thisFromUser = entity.getFromUser();
				rate3 = " "
						+ context.getResources().getString(
								R.string.notify_system_rate_remove_2);

				String rate = rate1 + thisTopicTitle + rate2 + thisFromUser
						+ rate3;
				content2 = new SpannableString(rate);
				content2.setSpan(new ClickableLinkSpan(context, LinkType.TOPIC,
						entity.getTopicId(), thisTopicTitle), rate1.length(),
						(rate1 + thisTopicTitle).length(),
						Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				content2.setSpan(
						new ClickableLinkSpan(context, LinkType.USER, entity
								.getFromUserId()),
						(rate1 + thisTopicTitle + rate2).length(),
						(rate1 + thisTopicTitle + rate2 + thisFromUser).length(),
						Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			}

		}

        holder.content2.setText(content2);
    }

    /**
     * 设置logo
     * 
     * @param holder
     * @param entity
     */
    private void setImage(ViewHolder holder, SystemMessage entity) {
        // Mall and friend rows load remote images with the "photo" tag, report rows use a local
        // icon, and every other system row shows the group logo with the "logo" tag.
        if (isMallMsg(entity)) {
            ImageCache.setImage(entity.getAuctionImgUrl(), holder.logo, "photo");
        } else if (isFriendMsg(entity)) {
            ImageCache.setImage(entity.getUserImageUrl(), holder.logo, "photo");
        } else if (isReport(entity)) {
            holder.logo.setImageResource(R.drawable.msg_report);
        } else {

            ImageCache.setImage(entity.getGroupSpaceLogo(), holder.logo, "logo");
        }
    }

    /**
     * 是否是商城消息
     * 
     * @param entity
     * @return
     */
    private boolean isMallMsg(SystemMessage entity) {
        // Like the other isX tests, this needs a non-null notifyType, since equals is called on
        // it.
        return entity.getNotifyType().equals("n_auction_get") || entity.getNotifyType().equals("n_auction_lose");
    }

    /**
     * 是否是好友消息 <li>请求加为好友<br/>
     * <li>接受请求,且好友为自己<br/>
     * <li>接受请求，且自己接受了好友<br>
     * 
     * @param entity
     * @return
     */
    private boolean isFriendMsg(SystemMessage entity) {
        // agree_friend counts as a friend message but has no accept-button branch in setAccept, so
        // its button is hidden.
        return entity.getNotifyType().equals("friendrequest") || entity.getNotifyType().equals("agree_friend")
            || entity.getNotifyType().equals("agree_friend_by_you");
    }

    /**
     * 加载话题数据
     * 
     * @param holder
     * @param entity
     */
    private void bindViewTopicMsg(ViewHolder holder, TopicMessage entity) {
        // Topic rows build their text from fixed resource strings and the cursor fields; they
        // never use the friend list or the accept button.
        showTitlePhoto(holder.logo, entity.getNotifyType());
        // A null sender becomes empty, so the user link below then covers zero characters.
        String content = entity.getFromUser() != null ? entity.getFromUser() : "";
        // The type text follows the name after one space, so the link over 0 to name length never
        // covers the type text.
        SpannableString ss = new SpannableString(content + " " + getTypeStr(entity.getNotifyType()));
        ss.setSpan(new ClickableLinkSpan(context, LinkType.USER, entity.getFromUserId()), 0, content.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        holder.content1.setText(ss);
        holder.content2.setText(entity.getTopicTitle());
        holder.content1.setLinkTextColor(context.getResources().getColor(R.color.main_choose_background));
        holder.content1.setMovementMethod(LinkMovementMethod.getInstance());
        holder.content1.setFocusable(false);
        holder.content3.setText(entity.getCreateTime());
    }

    /**
     * 显示消息类型对应的图片
     * 
     * @param iv
     * @param type
     *            消息类型
     */
    private void showTitlePhoto(ImageView iv, String type) {
        // An unlisted type leaves the ImageView with the drawable it already had, possibly one
        // from a recycled row.
        if ("add_good".equals(type)) {// 赞消息
            iv.setImageResource(R.drawable.message_topic_assist);
        } else if ("share_to_you".equals(type)) {// 向组内好友分享
            iv.setImageResource(R.drawable.message_topic_share);
        } else if ("favorite".equals(type)) {// 收藏
            iv.setImageResource(R.drawable.message_topic_collect);
        } else if ("post_quote".equals(type)) {// 回复评论

            iv.setImageResource(R.drawable.message_topic_reply);
        } else if ("post_post".equals(type)) {// 回复主题

            iv.setImageResource(R.drawable.message_topic);
        } else if ("sharenotice".equals(type)) {// 有新的分享通知
            iv.setImageResource(R.drawable.message_topic_share);
        }else if ("newreport".equals(type)){
            iv.setImageResource(R.drawable.msg_report);
        } else if ("at".equals(type)) {
            iv.setImageResource(R.drawable.msg_at);
        }else if ("post_forward".equals(type)) { // 转发评论通知
			iv.setImageResource(R.drawable.message_topic_forward);
		}else if("pcomment".equals(type)){ // 评论通知
			iv.setImageResource(R.drawable.message_topic_comment);
		}
    }

    /**
     * 获取对应的内容
     * 
     * @param type
     * @return
     */
    private String getTypeStr(String type) {

        // Unlisted types, including newreport, which does have an icon above, give an empty
        // string, so the row shows only the sender name and a trailing space.
        String content = "";
        if ("add_good".equals(type)) {// 赞消息
            content = context.getResources().getString(R.string.message_topic_dig);
        } else if ("share_to_you".equals(type)) {// 向组内好友分享

            content = context.getResources().getString(R.string.message_topic_share);
        } else if ("favorite".equals(type)) {// 收藏

            content = context.getResources().getString(R.string.message_topic_collect);
        } else if ("post_quote".equals(type)) {// 回复评论

            content = context.getResources().getString(R.string.message_topic_reply_comment);
        } else if ("post_post".equals(type)) {// 回复主题

            content = context.getResources().getString(R.string.message_topic_reply);
        } else if ("sharenotice".equals(type)) {// 有新的分享通知
            content = context.getResources().getString(R.string.message_topic_shared);
        } else if ("at".equals(type)) {
            content = context.getResources().getString(R.string.message_topic_at);
        } else if ("post_forward".equals(type)) { // 转发评论通知
			content = context.getResources().getString(
					R.string.message_topic_forward);
		}else if("pcomment".equals(type)){ // 评论通知
			content = context.getResources().getString(
					R.string.message_topic_comment);
		}
        
        return content;
    }

    /**
     * Caches the row's child views so binds avoid findViewById; newView fills each field and
     * stores the holder as the view's tag.
     */
    public class ViewHolder {
        /** 消息图片，用户头像 */
        public ImageView logo;
        /** 时间 */
        public TextView content3;
        /** 是否接受*/
        public TextView accept;
        /** 账户图片 */
        public ImageView account_photo;
        /**
         * Hidden by bindView for both row types.
         */
        public ImageView notice;
        /** 主要内容 */
        public TextView content1;

        public TextView content2;
        /** 内部层级 */
        public TextView contentTip;
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        // Inflated with no parent, so the row is not attached here; the list attaches it.
        View view = View.inflate(context, R.layout.friend_request_item, null);
        ViewHolder holder = new ViewHolder();
        holder.logo = (ImageView) view.findViewById(R.id.logo);
        holder.account_photo = (ImageView) view.findViewById(R.id.account_photo);
        holder.content1 = (TextView) view.findViewById(R.id.content1);
        holder.content2 = (TextView) view.findViewById(R.id.content2);
        holder.content3 = (TextView) view.findViewById(R.id.content3);
        holder.contentTip = (TextView) view.findViewById(R.id.content_tip);
        holder.accept = (TextView) view.findViewById(R.id.accept);
        holder.notice = (ImageView) view.findViewById(R.id.notice);
        // bindView reads this tag back, so the two methods must agree on the ViewHolder class.
        view.setTag(holder);
        return view;
    }

    /**
     * 判断消息类型是否是举报消息
     */
    private boolean isReport(SystemMessage entity) {
        // Exact, case-sensitive match, as in the other isX tests; a null notifyType throws
        // NullPointerException.
        return entity.getNotifyType().equals("newreport");
    }

    /**
     * 是否为rate消息
     * 
     * @param entity
     * @return
     */
    private boolean isRate(SystemMessage entity) {
        return entity.getNotifyType().equals("rate");
    }

    /**
     * 是否为取消评论
     * 
     * @param entity
     * @return
     */
    private boolean isRemoveRate(SystemMessage entity) {
        return entity.getNotifyType().equals("removerate");
    }

    /**
     * 是否是有新成员待审核
     * 
     * @param entity
     * @return
     */
    private boolean isExamine(SystemMessage entity) {
        return entity.getNotifyType().equals("group_member_join");
    }
    
    /**判断是否是删帖评论*/
    private boolean isDeleteTheme(SystemMessage entity){
    	// The two moderation types share one row layout and differ only in the sentence template
    	// chosen in setDeleteTheme.
    	return (entity.getNotifyType().equals("moderate_DEL") || entity.getNotifyType().equals("moderate_DLP"));
    }

    /**
     * 根据cursor查询数据
     * 
     * @param cursor
     * @return
     */
    public TopicMessage getFromCursor1(Cursor cursor) {

        // Each column must exist in the cursor: getColumnIndex returns -1 for a missing name, and
        // reading index -1 fails.
        TopicMessage notify = new TopicMessage();
        notify.setId(cursor.getInt(cursor.getColumnIndex("_id")));
        notify.setCreateTime(cursor.getString(cursor.getColumnIndex("createTime")));
        notify.setFlags(cursor.getString(cursor.getColumnIndex("flags")));
        notify.setIsDel(cursor.getString(cursor.getColumnIndex("isDel")));
        notify.setRemark(cursor.getString(cursor.getColumnIndex("remark")));
        notify.setTopicId(cursor.getString(cursor.getColumnIndex("topicId")));
        notify.setTopicTitle(cursor.getString(cursor.getColumnIndex("topicTitle")));
        notify.setFromUser(cursor.getString(cursor.getColumnIndex("fromUser")));
        notify.setFromUserId(cursor.getString(cursor.getColumnIndex("fromUserId")));
        notify.setNotifyType(cursor.getString(cursor.getColumnIndex("notifyType")));

        return notify;
    }

    /**
     * 根据cursor查询实体
     * 
     * @param cursor
     * @return
     */
    public SystemMessage getFromCursor3(Cursor cursor) {

        // Reads the whole system-message row, including auction, topic, credit and reason columns,
        // whether or not the row's type uses them, so the query must supply every column named
        // here.
        SystemMessage notify = new SystemMessage();
        notify.setId(cursor.getInt(cursor.getColumnIndex("_id")));
        notify.setCreateTime(cursor.getString(cursor.getColumnIndex("createTime")));
        notify.setFlags(cursor.getString(cursor.getColumnIndex("flags")));
        notify.setIsDel(cursor.getString(cursor.getColumnIndex("isDel")));
        notify.setIsNew(cursor.getString(cursor.getColumnIndex("isNew")));
        notify.setContent(cursor.getString(cursor.getColumnIndex("content")));
        notify.setNotifyType(cursor.getString(cursor.getColumnIndex("notifyType")));
        notify.setGroupId(cursor.getString(cursor.getColumnIndex("groupId")));
        notify.setGviewperm(cursor.getString(cursor.getColumnIndex("gviewperm")));
        notify.setGroupName(cursor.getString(cursor.getColumnIndex("groupName")));
        notify.setGroupSpaceLogo(cursor.getString(cursor.getColumnIndex("groupSpaceLogo")));
        notify.setFromUser(cursor.getString(cursor.getColumnIndex("fromUser")));
        notify.setFromUserId(cursor.getString(cursor.getColumnIndex("fromUserId")));
        notify.setUserImageUrl(cursor.getString(cursor.getColumnIndex("userImageUrl")));

        notify.setAuctiontid(cursor.getString(cursor.getColumnIndex("auctiontid")));
        notify.setAuctionname(cursor.getString(cursor.getColumnIndex("auctionname")));
        notify.setAuctionImgUrl(cursor.getString(cursor.getColumnIndex("auctionImgUrl")));

        notify.setTopicId(cursor.getString(cursor.getColumnIndex("topicId")));
        notify.setTopicTitle(cursor.getString(cursor.getColumnIndex("topicTitle")));
        notify.setCredit(cursor.getString(cursor.getColumnIndex("credit")));
        notify.setReason(cursor.getString(cursor.getColumnIndex("reason")));
        return notify;
    }
}
