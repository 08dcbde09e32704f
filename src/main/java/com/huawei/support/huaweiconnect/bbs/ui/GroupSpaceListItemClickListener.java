/*
 * Handles taps on the user's group-space list. With no logged-in session it opens the login screen
 * and finishes the host activity. Otherwise it opens the topic list for the tapped group.
 */
package com.huawei.support.huaweiconnect.bbs.ui;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.huawei.support.huaweiconnect.bbs.entity.GroupSpace;
import com.huawei.support.huaweiconnect.login.ui.LoginActivity;
import com.huawei.support.huaweiconnect.main.ActivityNavigator;
import com.huawei.support.huaweiconnect.service.SessionUtil;

/**
 * 热门讨论 --- 群空间事件
 *  跳转群空间话题列表页；
 */
 class GroupSpaceListItemClickListener implements AdapterView.OnItemClickListener{
	 final GroupSpaceIndexFragment fragment;

		GroupSpaceListItemClickListener(GroupSpaceIndexFragment fragment) {
			this.fragment = fragment;
		}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		//1.判断是否登录
		if (!SessionUtil.getInstanse(fragment.context).isLogin()) {
			ActivityNavigator.getInstance().openWindow(fragment.context,LoginActivity.class);
			// The context comes from getActivity in onCreate, so here it is the host activity
			// being closed.
			if (fragment.context instanceof Activity) {
				((Activity) fragment.context).finish();
			}
		}else{
			//获取群空间信息
			GroupSpace groupSpace = (GroupSpace) parent.getItemAtPosition(position);
			// Stops without navigating when the tapped position holds no group.
			if(groupSpace==null){return;}
			Intent intent = new Intent(fragment.context,GroupSpaceTopicListActivity.class);
			intent.putExtra("groupspace", groupSpace);
			fragment.context.startActivity(intent);
		}
	}
	
}
