/*
 * Avatar click handler for one chat message. It opens the user's own profile screen when the
 * message creator is the adapter's me user. Otherwise it opens the contact info screen for the
 * other user.
 */
package com.huawei.support.huaweiconnect.message.adapter;

import android.content.Intent;
import android.view.View;

import com.huawei.support.huaweiconnect.contact.ui.ContactPersonInfoActivity;
import com.huawei.support.huaweiconnect.message.entity.ChatMessage;
import com.huawei.support.huaweiconnect.mysetting.ui.PersonInfoActivity;

class MessageClickListener implements View.OnClickListener {
	final ChatMsgAdapter adapter;
	private final ChatMessage msg;

	MessageClickListener(ChatMsgAdapter adapter, ChatMessage msg) {
		this.adapter = adapter;
		this.msg = msg;
	}

	@Override
	public void onClick(View v) {
		Intent intent;
		if (msg.getCreatorId().equals(adapter.me.getUid())) {
			intent = new Intent(adapter.context, PersonInfoActivity.class);
		} else {
			intent = new Intent(adapter.context, ContactPersonInfoActivity.class);
			// The uid extra comes from the adapter's other member, not from the message creator.
			intent.putExtra("uid", adapter.other.getUid());
		}
		adapter.context.startActivity(intent);
	}

}
