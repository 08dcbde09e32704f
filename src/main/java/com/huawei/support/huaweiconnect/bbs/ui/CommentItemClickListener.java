/*
 * Opens a recommended group space tapped in the hot-discussion footer list. The target screen
 * depends on the group's isopen value.
 */
package com.huawei.support.huaweiconnect.bbs.ui;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.huawei.support.huaweiconnect.bbs.adapter.EmptyStateAdapter;
import com.huawei.support.huaweiconnect.bbs.entity.GroupSpace;

class CommentItemClickListener  implements AdapterView.OnItemClickListener {
	
	final GroupSpaceIndexFragment fragment;

	CommentItemClickListener(GroupSpaceIndexFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Class clazz=null;
		String key="";
		//空数据适配器时不响应点击
		if(!(parent.getAdapter() instanceof EmptyStateAdapter)){
			GroupSpace groupSpace = (GroupSpace) parent.getItemAtPosition(position);
			if(groupSpace==null)return;
			// isopen 0 opens the detail screen under the key groupSpace. Any other value opens the
			// topic list under groupspace. The two keys differ only in case, so keep each one
			// paired with its activity.
			if(groupSpace.getIsopen() == 0){
				clazz=GroupSpaceDetailActivity.class;
				key="groupSpace";
			}else{
				clazz=GroupSpaceTopicListActivity.class;
				key="groupspace";
			}
			Intent intent = new Intent(fragment.context, clazz);
			intent.putExtra(key, groupSpace);
			// isDescription is sent on both paths.
			intent.putExtra("isDescription", true);
			fragment.context.startActivity(intent);
			
		}	
	}

}
