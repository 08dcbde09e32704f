/*
 * Watches the reply text in PostReplyActivity, logs each change, and calls updateState after every
 * edit.
 */
package com.huawei.support.huaweiconnect.bbs.ui;

import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;

import com.huawei.support.huaweiconnect.contact.ui.SelectMemsActivity;

class InputTextWatcher implements TextWatcher {

	final PostReplyActivity activity;

	InputTextWatcher(PostReplyActivity activity) {
		this.activity = activity;
	}

	@Override
	public void afterTextChanged(Editable s) {
		activity.logUtil.d("afterTextChanged:" + s);
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		activity.logUtil.d("beforeTextChanged:" + s + " " + start + " " + count + " " + after);
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		activity.logUtil.d("onTextChanged:" + s + " " + start + " " + before + " " + count);

		// Opens the member picker (request 111, "only" set) when text was inserted rather than
		// replaced (before is 0) and the text now ends in '@', e.g. typing "hi@". Deleting a
		// character never triggers it, and "topic_info" topics skip it.
		if (s.length() > 0 && before == 0 && s.charAt(s.length() - 1) == '@' && !activity.topicType.equals("topic_info")) {
			Intent i = new Intent(activity, SelectMemsActivity.class);
			i.putExtra("only", true);
			activity.startActivityForResult(i, 111);
		}
		activity.updateState();
	}

}
