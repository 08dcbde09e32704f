/*
 * Opens GroupSpaceTopicListActivity for a tapped row in MyGroupSpaceActivity, passing the row's
 * item as "groupspace".
 */
package com.huawei.support.huaweiconnect.bbs.ui;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

import com.huawei.support.huaweiconnect.bbs.entity.GroupSpace;

class MyGroupSpaceItemClickListener implements OnItemClickListener {

	final MyGroupSpaceActivity activity;

	MyGroupSpaceItemClickListener(MyGroupSpaceActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View arg1, int position, long id) {
		Intent intent = new Intent(activity, GroupSpaceTopicListActivity.class);
		// The cast has no type check, so every row of this list must hold a GroupSpace, or the
		// click throws ClassCastException.
		GroupSpace groupSpace = (GroupSpace) adapterView.getItemAtPosition(position);
		intent.putExtra("groupspace", groupSpace);
		activity.startActivity(intent);
	}

}
