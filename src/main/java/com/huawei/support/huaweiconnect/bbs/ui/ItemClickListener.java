package com.huawei.support.huaweiconnect.bbs.ui;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

import com.huawei.support.huaweiconnect.bbs.entity.GroupSpace;

/**
 * Opens GroupSpaceTopicListActivity for the tapped group in AllGroupsActivity, passing the
 * GroupSpace under "groupspace".
 */
class ItemClickListener implements OnItemClickListener {

	final AllGroupsActivity activity;

	ItemClickListener(AllGroupsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View arg1, int position, long id) {
		Object object = adapterView.getItemAtPosition(position);
		// Rows whose item is not a GroupSpace, such as null at a header or footer position, are
		// ignored rather than cast.
		if (object != null && object instanceof GroupSpace) {
			GroupSpace groupSpace = (GroupSpace) object;
			Intent intent = new Intent(activity, GroupSpaceTopicListActivity.class);
			intent.putExtra("groupspace", groupSpace);
			activity.startActivity(intent);
		}
	}

}
