/*
 * Handles the long-press dialog built by CommandMessageTemplate. Choosing position 0, the only
 * item listed, deletes the pressed message by its message id through the RongIM client, with no
 * result callback.
 */
package com.huawei.support.huaweiconnect.message.util;

import android.content.DialogInterface;

import io.rong.imkit.RongIM;
import io.rong.imkit.model.UIMessage;
import io.rong.imkit.widget.ArraysDialogFragment;

class DeleteItemClickListener implements ArraysDialogFragment.OnArraysDialogItemListener {
	final CommandMessageTemplate provider;	
	
	private final UIMessage message;
	DeleteItemClickListener(CommandMessageTemplate provider, UIMessage message) {
		this.provider=provider;
		this.message=message;
	}

	@Override
	public void OnArraysDialogItemClick(DialogInterface dialog,
			int position) {

		// Any other position does nothing.
		if (position == 0) {
			RongIM.getInstance()
					.getRongIMClient()
					.deleteMessages(
							new int[] { message
									.getMessageId() },
									null);
		}
	}

}
