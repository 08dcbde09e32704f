/*
 * Opens the member picker from the share screen with a max of 5 and the members already chosen;
 * its result comes back under request code 0.
 */
package com.huawei.support.huaweiconnect.bbs.ui;

import android.content.Intent;
import android.view.View;

import com.huawei.support.huaweiconnect.contact.ui.SelectMemsActivity;

class ChooseContactClickListener implements View.OnClickListener
{
	final TopicShareActivity activity;
	
	ChooseContactClickListener(TopicShareActivity activity)
	{
		this.activity = activity;
	}

	@Override
    public void onClick(View v) {
        Intent intent = new Intent(activity, SelectMemsActivity.class);
        intent.putExtra("max", 5);
        // A null tag is sent as an empty string rather than as null.
        intent.putExtra("selected", (activity.invite_users.getTag() == null ? "":activity.invite_users.getTag().toString()));
        intent.putExtra("selectedName", activity.invite_users.getText().toString());
        activity.startActivityForResult(intent, 0);
    }
}
