/*
 * Rong IM item provider for ContactNotificationMessage; per its ProviderTag, these items are
 * centred without a portrait or progress indicator. newView inflates the row and caches its
 * TextView in a ViewHolder tag, and bindView fills that TextView. getContentSummary supplies the
 * list preview. A long press opens a one-item dialog whose choice is handled by
 * DeleteItemClickListener.
 */
package com.huawei.support.huaweiconnect.message.util;

import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.huawei.support.huaweiconnect.R;

import io.rong.imkit.RongContext;
import io.rong.imkit.model.ConversationKey;
import io.rong.imkit.model.ProviderTag;
import io.rong.imkit.model.UIMessage;
import io.rong.imkit.widget.ArraysDialogFragment;
import io.rong.imkit.widget.provider.IContainerItemProvider;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.UserInfo;
import io.rong.message.ContactNotificationMessage;

/**
 * 
 * Description: 系统命令消息模板
 * 
 */
@ProviderTag(messageContent = ContactNotificationMessage.class, showPortrait = false, centerInHorizontal = true, showProgress = false)
public class CommandMessageTemplate extends
		IContainerItemProvider.MessageProvider<ContactNotificationMessage> {

	/**
	 * Stored as the row's tag by newView, so that bindView can reach the TextView without a
	 * lookup.
	 */
	class ViewHolder {
		TextView textView;
	}
	/*
	 * 根据消息内容获取消息的 Spannable
	 */
	@Override
	public Spannable getContentSummary(ContactNotificationMessage msg) {

		// Null or empty message text yields null rather than an empty summary.
		if (msg != null && !TextUtils.isEmpty(msg.getMessage())) {
			return new SpannableString(msg.getMessage());
		}
		return null;
	}

	/**
	 * 展示消息的 View
	 */
	@Override
	public View newView(Context context, ViewGroup group) {
		View view = LayoutInflater.from(context).inflate(
				R.layout.rc_item_information_notification_message, null);

		ViewHolder holder = new ViewHolder();
		holder.textView = (TextView) view.findViewById(R.id.rc_msg);
		holder.textView.setMovementMethod(LinkMovementMethod.getInstance());//支持对超链接和SPAN的处理

		// bindView casts this tag back, so every view passed to bindView must have been created by
		// newView.
		view.setTag(holder);
		return view;
	}

	/**
	 * 绑定消息内容和界面
	 */
	@Override
	public void bindView(View v, int position,
			ContactNotificationMessage content, UIMessage message) {
		ViewHolder holder = (ViewHolder) v.getTag();

		// When the text is null or empty, the TextView is left untouched.
		if (content != null && !TextUtils.isEmpty(content.getMessage()))
			holder.textView.setText(content.getMessage());
	}

	/**
	 * Taps on this item do nothing.
	 */
	@SuppressWarnings("rawtypes")
	@Override
	public void onItemClick(View view, int position,
			ContactNotificationMessage content, final UIMessage message) {

	}

	@SuppressWarnings("rawtypes")
	@Override
	public void onItemLongClick(View view, int position,
			ContactNotificationMessage content, final UIMessage message) {

		// Stays null for public-service conversations and for senders missing from the user info
		// cache; the dialog then gets a null title.
		String name = null;

		if (message.getConversationType().getName()
				.equals(Conversation.ConversationType.APP_PUBLIC_SERVICE.getName())
				|| message.getConversationType().getName()
						.equals(Conversation.ConversationType.PUBLIC_SERVICE.getName())) {
			ConversationKey.obtain(
					message.getTargetId(), message.getConversationType());
		} else {
			// Looks up the sender's name by sender id in RongContext's user info cache.
			UserInfo userInfo = RongContext
					.getInstance()
					.getUserInfoCache()
					.get(message.getSenderUserId());

			if (userInfo != null)
				name = userInfo.getName();

		}
		// Lists a single delete entry at position 0, the only position DeleteItemClickListener
		// acts on. The view's context must be a FragmentActivity for this cast to succeed.
		ArraysDialogFragment
				.newInstance(
						name,
						new String[] { view
								.getContext()
								.getResources()
								.getString(
										R.string.rc_dialog_item_message_delete) })
				.setArraysDialogItemListener(
						new DeleteItemClickListener(this, message))
				.show(((FragmentActivity) view.getContext())
								.getSupportFragmentManager());
	}
}
