/*
 * Handles taps on a group row's join button. For join state 0 or 2 it records the tapped view and
 * its tagged group in the adapter, then starts a join with the adapter's join handler. For any
 * other state it starts a quit with the quit handler.
 */
package com.huawei.support.huaweiconnect.bbs.adapter;

import android.view.View;

import com.huawei.support.huaweiconnect.bbs.entity.GroupSpace;
import com.huawei.support.huaweiconnect.bbs.links.GroupJoinHelper;

class JoinButtonClickListener implements View.OnClickListener{
		final GroupSpaceAdapter adapter;
		private final GroupSpace dataItem;
		private final GroupJoinHelper joinGroupHelper;
	    JoinButtonClickListener(GroupSpaceAdapter adapter,GroupSpace item, GroupJoinHelper joinGroupHelper) {
	    	this.adapter = adapter;
	    	this.dataItem = item;
	    	this.joinGroupHelper = joinGroupHelper;
		}

		@Override
		public void onClick(View v) {
			if(dataItem.getIsJoined() == 0 || dataItem.getIsJoined()==2){
				adapter.joinView = v;
				 // The group comes from the view tag that getView set to the same item as
				 // dataItem.
				 GroupSpace currentGroup =(GroupSpace)v.getTag();
				 adapter.currentGroupSpace = currentGroup;
				 adapter.currentGroupSpaceName =  adapter.currentGroupSpace.getGroupSpaceName();
			    joinGroupHelper.joinGroup(adapter.handler);
			}else{
			    joinGroupHelper.quitGroupSpace(adapter.quitGroupSpaceHandler);
			}

		}
	}
