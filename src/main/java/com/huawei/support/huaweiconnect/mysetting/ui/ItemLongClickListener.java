/*
 * Long-press handler for favorite and shared rows. It marks the row selected, records which
 * adapter item to delete, shows the delete popup next to the row, and binds the popup's delete
 * button to that item's id.
 */
package com.huawei.support.huaweiconnect.mysetting.ui;

import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.huawei.support.huaweiconnect.R;
import com.huawei.support.huaweiconnect.mysetting.entity.MyForum;

class ItemLongClickListener implements AdapterView.OnItemLongClickListener {
	final ShowTopicListActivity topicActivity;
	
	private final int width;
	private final int height;
	private final View viewDel;
	
	ItemLongClickListener(ShowTopicListActivity showTopicListActivity1, int width, int height, View viewDel) {
		this.topicActivity = showTopicListActivity1;
		this.width = width;
		this.height = height;
		this.viewDel = viewDel;
	}
	
	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
		view.setSelected(true);
		topicActivity.selected = view;
		// The adapter index is one below the list position; for example, a long press on position
		// 3 targets adapter item 2.
		topicActivity.deleteFavorPosition = position - 1;
		TextView tv = (TextView) view.findViewById(R.id.topic_name);
		MyForum myforum = (MyForum) tv.getTag();
		// Offsets are measured from the row's bottom-left corner. A 120x60 popup on a 400x80 row
		// is shown at x = 120 + 100 = 220 and y = -(60 + 40 + 10) = -110, which lifts it over the
		// row.
		topicActivity.popu.showAsDropDown(view, width + view.getWidth() / 4, -(height + view.getHeight() / 2 + 10));
		if (ShowTopicListActivity.type == 1 && ShowTopicListActivity.data_type == ShowTopicListActivity.MY_FAVOR) {
			topicActivity.deleteCollectionListener(viewDel, myforum.getId());
		} else if (ShowTopicListActivity.type == 1 && ShowTopicListActivity.data_type == ShowTopicListActivity.MY_SHARE) {
			topicActivity.deleteShareListener(viewDel, myforum.getId());
		}
		// Returning true consumes the press, so no normal item click follows.
		return true;
	}
}
