/*
 * Closes the group popup and opens the tapped group, whose GroupSpace is held as the clicked
 * view's tag.
 */
package com.huawei.support.huaweiconnect.bbs.ui;

import android.content.Intent;
import android.view.View;

import com.huawei.support.huaweiconnect.bbs.entity.GroupSpace;

/**
 * popWindow点单击事件
 */
class PopWindowItemClickListener implements View.OnClickListener{
	
	final GroupSpaceIndexFragment fragment;

	PopWindowItemClickListener(GroupSpaceIndexFragment fragment) {
		this.fragment = fragment;
	}

	public void onClick(View view) {
		fragment.popWindow.dismiss();
		Class clazz=null;
		String key="";
		// A view without a GroupSpace tag only closes the popup.
		if ((view.getTag() == null)
		|| (!(view.getTag() instanceof GroupSpace))) return;
		GroupSpace groupSpace = (GroupSpace) view.getTag();
		if(groupSpace==null) return;
		boolean needCheck=true;
		//是否可以直接跳转
		if(groupSpace.getIsopen() == 1 || groupSpace.getIsJoined() == 1){
			needCheck=false;
		}
		if(needCheck){
			clazz=GroupSpaceDetailActivity.class;
			key="groupSpace";
		}else {
			clazz=GroupSpaceTopicListActivity.class;
			key="groupspace";
		}
		Intent intent = new Intent(fragment.context,clazz);
		intent.putExtra(key, groupSpace);
		intent.putExtra("isDescription", true);
		// Started from the fragment rather than its context, unlike the other listeners here.
		fragment.startActivity(intent);
		
	}

}
