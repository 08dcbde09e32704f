/*
 * Reacts to join-progress messages for the group last tapped in GroupSpaceAdapter: 100 shows a
 * progress dialog, 102 handles a join error and 103 applies a successful join. It acts only when
 * the adapter's context is an EditableActivity. It works on the adapter's joinView,
 * currentGroupSpace and currentGroupSpaceName, which JoinButtonClickListener sets before the join
 * starts.
 */
package com.huawei.support.huaweiconnect.bbs.adapter;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.widget.TextView;

import com.huawei.mjet.datastorage.db.exception.DbException;
import com.huawei.support.huaweiconnect.R;
import com.huawei.support.huaweiconnect.bbs.entity.GroupSpace;
import com.huawei.support.huaweiconnect.common.component.activityutils.EditableActivity;
import com.huawei.support.huaweiconnect.common.dialog.CommonUtils;
import com.huawei.support.huaweiconnect.service.ErrorCode;

class JoinGroupSpaceHandler extends Handler{
	
	final GroupSpaceAdapter adapter;
	JoinGroupSpaceHandler(GroupSpaceAdapter adapter) {
		this.adapter = adapter;
	}

		public void handleMessage(Message msg) {
			if (!(adapter.context instanceof EditableActivity)) {
				return;
			}
			EditableActivity activity = (EditableActivity)adapter.context;
			TextView textView = (TextView)adapter.joinView;
			// The dialog is closed first for every message, so code 100 reopens it and every other
			// code leaves it closed.
			activity.cancelProgressDialog();
			switch (msg.what) {
			case 100:
				activity.showProgressDialog();
				break;
			/*************加入组报错**********************/ 
			case 102:
				activity.cancelProgressDialog();
				int errorCode = msg.getData().getInt("code");
				
				// Only the ERROR_8210 status changes the button, to the checking text in grey and
				// disabled; other error codes just close the dialog.
				if (ErrorCode.ERROR_8210.getStatus()==errorCode) {
					textView.setText(R.string.bbs_all_group_checking);
					textView.setTextColor(adapter.context.getResources().getColor(R.color.base_bg_999));
					textView.setBackgroundResource(R.drawable.buttonstyle_gray);
					textView.setEnabled(false);
				}
				break;
			case 103:
					textView.setText(R.string.bbs_all_group_joined);
					activity.cancelProgressDialog();
					String displayJoinSuc = adapter.context.getString(R.string.bbs_groupspace_join_success);
					displayJoinSuc +="[" +adapter.currentGroupSpaceName +"]";
					CommonUtils.showMsg(adapter.context, displayJoinSuc);
					
					//为了能在加入组成功后第一时间更新组人数。现在手动更新
					adapter.currentGroupSpace.setIsJoined(1);
					// The count is raised locally, e.g. "41" becomes "42". A non-numeric count is
					// reset to "0" without refreshing the list.
					try {
						int newTemp = Integer.parseInt(adapter.currentGroupSpace.getMemberNum()) + 1;
						adapter.currentGroupSpace.setMemberNum(new StringBuilder(String.valueOf(newTemp)).toString());
						adapter.notifyDataSetChanged();
					} catch (NumberFormatException e) {
						adapter.currentGroupSpace.setMemberNum("0");
					}
					
					try {
						// A reduced copy holding the id, name, logo, counters and creation time is
						// saved, but only when the adapter obtained a database manager; a
						// DbException is only logged.
						GroupSpace simpleGroupSpace = new GroupSpace();
						simpleGroupSpace.setGroupSpaceId(adapter.currentGroupSpace.getGroupSpaceId());
						simpleGroupSpace.setGroupSpaceName(adapter.currentGroupSpace.getGroupSpaceName());
						simpleGroupSpace.setGroupSpaceLogo(adapter.currentGroupSpace.getGroupSpaceLogo());
						simpleGroupSpace.setMemberNum(adapter.currentGroupSpace.getMemberNum());
						simpleGroupSpace.setViewNum(adapter.currentGroupSpace.getViewNum());
						simpleGroupSpace.setTopicNum(adapter.currentGroupSpace.getTopicNum());
						simpleGroupSpace.setCreateTime(adapter.currentGroupSpace.getCreateTime());
						
						if(adapter.mpdbManager != null){
							adapter.mpdbManager.save(simpleGroupSpace);
						}
					}catch (DbException e) {
						adapter.logUtil.d("DbException"+e.getMessage());
					}
					Intent intent = new Intent();
					// The broadcast is sent after the database step whether or not the save
					// succeeded.
					intent.setAction("activity.join.or.out.groupspace");//发送加入组或退出组的广播
					LocalBroadcastManager.getInstance(adapter.context).sendBroadcast(intent);
					
				break;

			default:
				break;
			}
		}
	
	
}
