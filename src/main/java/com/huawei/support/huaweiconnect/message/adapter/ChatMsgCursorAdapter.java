/*
 * Shows chat messages from a cursor in reversed order, using a right-hand layout for messages
 * created by me and a left-hand layout for others. getFromCursor turns the current cursor row into
 * a ChatMessageEntity. newView uses that entity to pick the layout, and bindView uses it to fill
 * in the avatar, text, date, send progress and multi-delete checkbox. getItem flips positions, and
 * getView, getItemId and getItemViewType all go through it, so they see the same order. delMore
 * and selected are set from outside and take effect when rows are bound again.
 */
package com.huawei.support.huaweiconnect.message.adapter;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.support.v4.widget.CursorAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.huawei.support.huaweiconnect.R;
import com.huawei.support.huaweiconnect.common.component.sendbox.SendMsgBoxHelper;
import com.huawei.support.huaweiconnect.common.utils.ImageUtils;
import com.huawei.support.huaweiconnect.common.utils.StringUtils;
import com.huawei.support.huaweiconnect.contact.entity.ContactMember;
import com.huawei.support.huaweiconnect.contact.ui.ContactPersonInfoActivity;
import com.huawei.support.huaweiconnect.main.GroupSpaceApplication;
import com.huawei.support.huaweiconnect.message.entity.ChatMessageEntity;
import com.huawei.support.huaweiconnect.mysetting.ui.PersonInfoActivity;

import java.util.List;

public class ChatMsgCursorAdapter extends CursorAdapter {


	private LayoutInflater mInflater = null;

	/**
	 * pb and send_error are only looked up for right-hand rows, so they stay null in left-hand
	 * rows.
	 */
	public class ViewHolder {
		public ImageView logo;
		public ImageView send_error;
		public ImageView select_bar;
		public ProgressBar pb;
		public TextView content;
		public TextView date;
	}

	private Context context = null;

	/**
	 * me and other supply avatar URLs and decide which profile screen a tap on the avatar opens.
	 */
	private ContactMember me;

	private ContactMember other;
	
	private boolean delMore = false;
	
	/**
	 * Holds pmid values as strings; null means no row shows as checked.
	 */
	private List<String> selected = null;

	/**
	 * 
	 * @param context
	 * @Description: 构造方法
	 */
	public ChatMsgCursorAdapter(Context context, Cursor c, int flags, ContactMember me, ContactMember other,boolean delMore) {
		super(context, c, flags);
		this.context = context;
		mInflater = LayoutInflater.from(context);
		this.me = me;
		this.other = other;
		this.delMore = delMore;
		// Because the passed view is a TextView, getView only moves the cursor and returns it, so
		// no row is inflated or bound.
		this.getView(0, new TextView(context), null);
	}

	@Override
	public int getViewTypeCount() {
		// Two types, 0 for others and 1 for the current user, so the list only recycles a row into
		// one of the same type.
		return 2;
	}

	@Override
	public int getItemViewType(int position) {
		ChatMessageEntity gsm = getFromCursor((Cursor) getItem(position));
		// The current uid is turned into a string before comparing, because creatorId is read as a
		// string column.
		return gsm.getCreatorId().equals(GroupSpaceApplication.getCurrentUid()+"") ? 1 : 0;
	}

	@Override
	public Object getItem(int position) {
		// Positions are mirrored: with 10 rows, position 0 reads cursor row 9 and position 9 reads
		// row 0, so the last cursor row is shown first.
		return super.getItem(getCount() - position - 1);
	}

	@Override
	public void bindView(View view, Context arg1, Cursor cursor) {
		ViewHolder viewHolder = (ViewHolder) view.getTag();
		final ChatMessageEntity msg = getFromCursor(cursor);
		if(delMore){
			viewHolder.select_bar.setVisibility(View.VISIBLE);
			// The numeric pmid is compared as text against the selected list.
			if(selected != null && selected.contains(msg.getPmid()+"")){
				viewHolder.select_bar.setImageResource(R.drawable.ic_login_checked);
			}else{
				viewHolder.select_bar.setImageResource(R.drawable.ic_login_unchecked);
			}
		}else{
			viewHolder.select_bar.setVisibility(View.GONE);
		}
		
		if (StringUtils.isNoBlank(msg.getMessage())) {
			SendMsgBoxHelper.render(context, viewHolder.content, msg.getMessage());
		}
		if (msg.getCreatorId().equals(me.getUid())) {
			ImageUtils.setImage(me.getUserImageUrl(), viewHolder.logo, "photo");
			// pb is shown while the message's send flag is set; it exists here because own
			// messages inflate the right-hand layout.
			if (msg.isSend()) {
				viewHolder.pb.setVisibility(View.VISIBLE);
			} else {
				viewHolder.pb.setVisibility(View.GONE);
			}
		} else {
			ImageUtils.setImage(other.getUserImageUrl(), viewHolder.logo, "photo");
		}
		// Blank messages clear the text so a recycled row does not keep the old content.
		if (StringUtils.isNoBlank(msg.getMessage())) {
			SendMsgBoxHelper.render(context, viewHolder.content, msg.getMessage());
		} else {
			viewHolder.content.setText("");
		}
		// Turns "yyyy-M-d H:m:s" into "M-d H:m" by keeping groups 3, 5, 7 and 9. It accepts -, /,
		// space or the Chinese unit characters as separators and leaves non-matching text
		// unchanged.
		viewHolder.date.setText(msg.getCreateTime().replaceAll("(\\d{4})(/|-| |年)(\\d{1,2})(\\/|-| |月)(\\d{1,2})(\\/|-| |日)(\\d{1,2})(\\/|-| |时|:)(\\d{1,2})(\\/|-| |分|:)(\\d{1,2})(\\/|-| |秒)*", "$3-$5 $7:$9"));
		// A new listener is set on every bind, capturing this row's message.
		viewHolder.logo.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent intent;
				if (msg.getCreatorId().equals(me.getUid())) {
					intent = new Intent(context, PersonInfoActivity.class);
				} else {
					intent = new Intent(context, ContactPersonInfoActivity.class);
					// Only the other member's profile needs a uid; the own profile screen is
					// opened without extras.
					intent.putExtra("uid", other.getUid());
				}
				context.startActivity(intent);
			}
		});
	}

	/**
	 * 根据Cursor获取实体
	 * 
	 * @param cursor
	 * @return
	 */
	public ChatMessageEntity getFromCursor(Cursor cursor) {
		ChatMessageEntity chatMsg = new ChatMessageEntity();
		chatMsg.setPlid(cursor.getInt(cursor.getColumnIndex("plid")));
		// The cursor's _id column becomes the pmid, which also serves as the selection key.
		chatMsg.setPmid(cursor.getInt(cursor.getColumnIndex("_id")));
		chatMsg.setCreateTime(cursor.getString(cursor.getColumnIndex("createTime")));
		chatMsg.setCreator(cursor.getString(cursor.getColumnIndex("creator")));
		chatMsg.setCreatorNickname(cursor.getString(cursor.getColumnIndex("creatorNickname")));
		chatMsg.setCreatorId(cursor.getString(cursor.getColumnIndex("creatorId")));
		chatMsg.setFlags(cursor.getString(cursor.getColumnIndex("flags")));
		chatMsg.setIsDel(cursor.getString(cursor.getColumnIndex("isDel")));
		chatMsg.setMessage(cursor.getString(cursor.getColumnIndex("message")));
		// A send column value of 1 maps to true, and any other value to false.
		chatMsg.setSend(1 == cursor.getInt(cursor.getColumnIndex("send")) ? true : false);
		return chatMsg;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Cursor cursor = (Cursor) getItem(position);
		if (convertView == null) {
			convertView = newView(context, cursor, parent);
		} else {
			// A TextView convertView is returned unbound; only the constructor passes one.
			if (convertView instanceof TextView)
				return convertView;
		}
		// mContext is the context held by CursorAdapter.
		bindView(convertView, mContext, cursor);
		return convertView;
	}

	@Override
	public View newView(Context viewContext, Cursor cursor, ViewGroup parent) {
		// set up all the sub-views that we need
		ViewHolder viewHolder = new ViewHolder();
		final ChatMessageEntity msg = getFromCursor(cursor);
		View convertView;
		// The layout follows the me member's uid here, while getItemViewType compares against the
		// application's current uid.
		if (me.getUid().equals(msg.getCreatorId())) {
			convertView = mInflater.inflate(R.layout.message_chat_item_right, null);
			viewHolder.pb = (ProgressBar) convertView.findViewById(R.id.notify_item_send_sp);
			viewHolder.send_error = (ImageView) convertView.findViewById(R.id.notify_item_send_error);
		} else {
			convertView = mInflater.inflate(R.layout.message_chat_item_left, null);
		}
		viewHolder.select_bar = (ImageView)convertView.findViewById(R.id.message_select);
		viewHolder.logo = (ImageView) convertView.findViewById(R.id.notify_item_logo_image);
		viewHolder.date = (TextView) convertView.findViewById(R.id.notify_item_date_text);
		viewHolder.content = (TextView) convertView.findViewById(R.id.notify_item_content_text);
		// 为了提高界面更新速度，这时候可以为视图设置一些Tag，之后，再更新的时候直接取出来使用。
		convertView.setTag(viewHolder);
		return convertView;
	}

	/**
	 * Returns the row id of the item at the given (reversed) position.
	 * 
	 * @return the row id read from the id column
	 */
	@Override
	public long getItemId(int position) {
		Cursor cursor = (Cursor) getItem(position);
		// mRowIDColumn is CursorAdapter's index of the _id column, read at the mirrored position.
		return cursor.getLong(mRowIDColumn);
	}
	

	/**
	 * The adapter does not refresh itself; the new mode shows once rows are bound again.
	 */
	public void setDelMore(boolean delMore) {
		this.delMore = delMore;
	}

	/**
	 * The list is kept by reference, so later changes to it show up on the next bind.
	 */
	public void setSelected(List<String> selected) {
		this.selected = selected;
	}

}
