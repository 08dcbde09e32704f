package com.huawei.support.huaweiconnect.message.adapter;

import android.content.Context;
import android.database.Cursor;
import android.support.v4.widget.CursorAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.huawei.support.huaweiconnect.R;
import com.huawei.support.huaweiconnect.common.dialog.ImageCache;
import com.huawei.support.huaweiconnect.common.dialog.StringUtils2;
import com.huawei.support.huaweiconnect.common.component.viewimage.CircleImageView;
import com.huawei.support.huaweiconnect.main.GroupSpaceApplication;
import com.huawei.support.huaweiconnect.message.entity.PersonalMessage;

/**
 * Conversation list adapter: one row per conversation, showing the counterpart's name and avatar
 * plus the last message.
 */
public class MessageListAdapter extends CursorAdapter {

	private class PersonMessageViewHolder {
		private ImageView notice;
		private CircleImageView logo;
		private TextView nickname;
		private TextView time;
		private TextView last_message;
	}

	public MessageListAdapter(Context context, Cursor c, int flags) {
		super(context, c, flags);
	}

	/**
	 * A row with sender, receiver and plid all zero is skipped, and its views keep whatever a
	 * recycled row last showed.
	 */
	private void bindViewPersonMsg(PersonMessageViewHolder pmvh, PersonalMessage pm) {
		if (pm.getSenderId() == 0 && pm.getReceiverId() == 0 && pm.getPlid() == 0)
			return;
		// A blank flag or "0" shows the notice marker.
		if (StringUtils2.isBlank(pm.getFlags()) || pm.getFlags().equals("0")) {
			pmvh.notice.setVisibility(View.VISIBLE);
		} else {
			pmvh.notice.setVisibility(View.GONE);
		}
		// When the current user sent the conversation, the row shows the receiver, so it always
		// names the other person.
		if (pm.getSenderId() == GroupSpaceApplication.getCurrentUid()) {
			pmvh.nickname.setText(pm.getReceiverNickname());
			ImageCache.setImage(pm.getReceiverImageUrl(), pmvh.logo,"photo");
		} else {
			pmvh.nickname.setText(pm.getSenderNickname());
			ImageCache.setImage(pm.getSenderImageUrl(), pmvh.logo,"photo");
		}
		pmvh.time.setText(pm.getCreateTime());
		pmvh.last_message.setText(pm.getLastMessageContent());
	}

	private PersonalMessage getFromCursor(Cursor cursor) {
		PersonalMessage pm = new PersonalMessage();
		// The conversation id (plid) comes from the "_id" column.
		pm.setPlid(cursor.getInt(cursor.getColumnIndex("_id")));
		pm.setCreateTime(cursor.getString(cursor.getColumnIndex("createTime")));
		pm.setFlags(cursor.getString(cursor.getColumnIndex("flags")));
		pm.setIsDel(cursor.getString(cursor.getColumnIndex("isDel")));
		pm.setSender(cursor.getString(cursor.getColumnIndex("sender")));
		pm.setSenderNickname(cursor.getString(cursor.getColumnIndex("senderNickname")));
		pm.setSenderImageUrl(cursor.getString(cursor.getColumnIndex("senderImageUrl")));
		pm.setSenderId(cursor.getInt(cursor.getColumnIndex("senderId")));
		pm.setReceiver(cursor.getString(cursor.getColumnIndex("receiver")));
		pm.setReceiverNickname(cursor.getString(cursor.getColumnIndex("receiverNickname")));
		pm.setReceiverImageUrl(cursor.getString(cursor.getColumnIndex("receiverImageUrl")));
		pm.setReceiverId(cursor.getInt(cursor.getColumnIndex("receiverId")));
		pm.setLastMessageContent(cursor.getString(cursor.getColumnIndex("lastMessageContent")));
		return pm;
	}

	@Override
	public void bindView(View view, Context context, Cursor cursor) {
		PersonMessageViewHolder pmvh = (PersonMessageViewHolder) view.getTag();
		PersonalMessage pm = getFromCursor(cursor);
		bindViewPersonMsg(pmvh, pm);

	}

	@Override
	public View newView(Context context, Cursor cursor, ViewGroup parent) {
		LayoutInflater i = LayoutInflater.from(context);
		View view = null;
		PersonMessageViewHolder pmvh = new PersonMessageViewHolder();
		view = i.inflate(R.layout.message_item, null);
		pmvh.logo = (CircleImageView) view.findViewById(R.id.iv_logo);
		pmvh.notice = (ImageView) view.findViewById(R.id.notice);
		pmvh.nickname = (TextView) view.findViewById(R.id.tv_nickname);
		pmvh.time = (TextView) view.findViewById(R.id.tv_time);
		pmvh.last_message = (TextView) view.findViewById(R.id.tv_last_message);
		view.setTag(pmvh);
		return view;
	}

}
