/*
 * When a group space row is tapped, opens TransmitCategoryActivity for result, passing that space
 * and the current topic as extras.
 */
package com.huawei.support.huaweiconnect.bbs.ui;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

import com.huawei.support.huaweiconnect.bbs.entity.GroupSpace;

class GroupSpaceItemClickListener implements OnItemClickListener {
	final TransmitGroupSpaceListActivity activity;
	GroupSpaceItemClickListener(TransmitGroupSpaceListActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Position is reduced by one before the adapter lookup, so row 1 reads item 0.
		GroupSpace gs = (GroupSpace)activity.adapter.getItem(position-1);
		// Only spaces whose hasforwarded is 0 open the picker; any other value ignores the tap.
		if(gs.getHasforwarded()==0){
			Intent intent = new Intent(activity.context,TransmitCategoryActivity.class);
			intent.putExtra("groupspace", gs);
			intent.putExtra("groupSpaceTopic", activity.topicEntity);
			activity.startActivityForResult(intent , 1);
		}
	}
}
