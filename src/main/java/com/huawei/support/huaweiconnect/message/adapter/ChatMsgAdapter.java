/*
 * Shows a chat from a message cursor in reverse row order, because getItem maps list position p to
 * cursor row count-p-1 and getItemId, getItemViewType and getView all go through it. getFromCursor
 * reads each row into a ChatMessage. newView inflates the right layout when the creator is the me
 * user and the left layout otherwise, and stores the child views in a holder tag. bindView then
 * fills the avatar, text, short date, send spinner and selection icon. The delMore flag and the
 * selected list control the check icons.
 */
package com.huawei.support.huaweiconnect.message.adapter;

import android.content.Context;
import android.database.Cursor;
import android.support.v4.widget.CursorAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.huawei.support.huaweiconnect.R;
import com.huawei.support.huaweiconnect.common.dialog.ImageCache;
import com.huawei.support.huaweiconnect.common.dialog.StringUtils2;
import com.huawei.support.huaweiconnect.common.component.sendbox.HtmlRender;
import com.huawei.support.huaweiconnect.contact.entity.ContactMember;
import com.huawei.support.huaweiconnect.main.GroupSpaceApplication;
import com.huawei.support.huaweiconnect.message.entity.ChatMessage;

import java.util.List;

public class ChatMsgAdapter extends CursorAdapter {
	private LayoutInflater mInflater = null;
	Context context;
	ContactMember me, other;
	private boolean delMore = false;
	private List<String> selected = null;

	public ChatMsgAdapter(Context context, Cursor c, int flags, ContactMember me, ContactMember other, boolean delMore) {
		super(context, c, flags);
		this.context = context;
		mInflater = LayoutInflater.from(context);
		this.me = me;
		this.other = other;
		this.delMore = delMore;

		// getItem(0) moves the cursor to its last row. The TextView is then returned unbound,
		// since getView passes any TextView convertView straight back.
		getView(0, new TextView(context), null);
	}

	@Override
	public void bindView(View view, Context context, Cursor cursor) {
		ChatItemViewHolder cvh = (ChatItemViewHolder) view.getTag();
		ChatMessage msg = getFromCursor(cursor);
		if(delMore){
			// 0 and 8 are View.VISIBLE and View.GONE. The selected list holds pmid values as
			// strings.
			cvh.select_bar.setVisibility(0);
			if(selected!=null && selected.contains(msg.getPmid()+"")){
				cvh.select_bar.setImageResource(R.drawable.ic_login_checked);
			}else{
				cvh.select_bar.setImageResource(R.drawable.ic_login_unchecked);
			}
		}else{
			cvh.select_bar.setVisibility(8);
		}
        if(StringUtils2.isNoBlank(msg.getMessage())) {
            HtmlRender.render(this.context, cvh.content, msg.getMessage());
        }
		if (msg.getCreatorId().equals(me.getUid())) {
			ImageCache.setImage(me.getUserImageUrl(), cvh.logo, "photo");

			// pb is set only in the right layout, which newView picks under this same creator
			// test.
			if (msg.isSend()) {
				cvh.pb.setVisibility(View.VISIBLE);
			} else {
				cvh.pb.setVisibility(View.GONE);
			}
		} else {
			ImageCache.setImage(other.getUserImageUrl(), cvh.logo, "photo");
		}
		// A blank message clears the text so a recycled row does not keep the previous message.
		if(StringUtils2.isNoBlank(msg.getMessage())){
			HtmlRender.render(this.context, cvh.content, msg.getMessage());
		}else{
			cvh.content.setText("");
		}

        // Groups are year, month, day, hour, minute and second, split by slash, dash, space or the
        // listed unit characters. The replacement keeps only month-day hour:minute, so a value in
        // yyyy-MM-dd HH:mm:ss form becomes MM-dd HH:mm. Text that does not match is left as it is.
        String format =
            "(\\d{4})(/|-| |\u5E74)(\\d{1,2})(\\/|-| |\u6708)(\\d{1,2})(\\/|-| |\u65E5)(\\d{1,2})(\\/|-| |\u65F6|:)(\\d{1,2})(\\/|-| |\u5206|:)(\\d{1,2})(\\/|-| |\u79D2)*";
		cvh.date.setText(msg.getCreateTime().replaceAll(format, "$3-$5 $7:$9"));
		cvh.logo.setOnClickListener(new MessageClickListener(this, msg));
	}

	/**
	 * Reads the row the cursor is on by column name. The _id column becomes pmid, and send counts
	 * as true only when it is 1.
	 */
	public ChatMessage getFromCursor(Cursor cursor) {
		ChatMessage msg = new ChatMessage();
		msg.setPlid(cursor.getInt(cursor.getColumnIndex("plid")));
		msg.setPmid(cursor.getInt(cursor.getColumnIndex("_id")));
		msg.setCreateTime(cursor.getString(cursor.getColumnIndex("createTime")));
		msg.setCreator(cursor.getString(cursor.getColumnIndex("creator")));
		msg.setCreatorNickname(cursor.getString(cursor.getColumnIndex("creatorNickname")));
		msg.setCreatorId(cursor.getString(cursor.getColumnIndex("creatorId")));
		msg.setFlags(cursor.getString(cursor.getColumnIndex("flags")));
		msg.setIsDel(cursor.getString(cursor.getColumnIndex("isDel")));
		msg.setMessage(cursor.getString(cursor.getColumnIndex("message")));
		msg.setSend(1 == cursor.getInt(cursor.getColumnIndex("send")));
		return msg;
	}

	@Override
	public Object getItem(int position) {
		// With 5 rows, position 0 reads cursor row 4 and position 4 reads row 0.
		return super.getItem(getCount() - position - 1);
	}

	@Override
	public long getItemId(int position) {
		return ((Cursor) getItem(position)).getLong(mRowIDColumn);
	}

	@Override
	public int getItemViewType(int position) {
		Cursor cursor = (Cursor) getItem(position);
		ChatMessage msg = getFromCursor(cursor);
		// Own messages are type 1 and others type 0. The list then recycles a view only into rows
		// of the same layout side.
		return msg.getCreatorId().equals(GroupSpaceApplication.getCurrentUid() + "") ? 1 : 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// This replaces CursorAdapter's getView so that binding uses the reversed cursor position.
		Cursor cursor = (Cursor) getItem(position);

		View v;
		if (convertView == null) {
			v = newView(context, cursor, parent);
		} else {
			v = convertView;
			if (v instanceof TextView) {
				return v;
			}
		}
		bindView(v, mContext, cursor);
		return v;
	}

	@Override
	public int getViewTypeCount() {
		return 2;
	}
	public class ChatItemViewHolder {
		public ImageView logo;
		public TextView date;
		public TextView content;
		public ProgressBar pb;
		public ImageView send_error;
		public ImageView select_bar;
	}
	@Override
	public View newView(Context context, Cursor cursor, ViewGroup parent) {
		ChatItemViewHolder cvh = new ChatItemViewHolder();
		View view;
		ChatMessage msg = getFromCursor(cursor);
		if (me.getUid().equals(msg.getCreatorId())) {
			view = mInflater.inflate(R.layout.message_chat_item_right, null);
			cvh.pb = (ProgressBar) view.findViewById(R.id.notify_item_send_sp);
			cvh.send_error = (ImageView) view.findViewById(R.id.notify_item_send_error);
		} else {
			view = mInflater.inflate(R.layout.message_chat_item_left, null);
		}
		cvh.select_bar = (ImageView) view.findViewById(R.id.message_select);
		cvh.logo = (ImageView) view.findViewById(R.id.notify_item_logo_image);
		cvh.date = (TextView) view.findViewById(R.id.notify_item_date_text);
		cvh.content = (TextView) view.findViewById(R.id.notify_item_content_text);

		view.setTag(cvh);
		return view;
	}
	
	public void setDelMore(boolean delMore){
		this.delMore =delMore;
	}
	
	public void setSelected(List<String> selected){
		this.selected = selected;
	}

}
