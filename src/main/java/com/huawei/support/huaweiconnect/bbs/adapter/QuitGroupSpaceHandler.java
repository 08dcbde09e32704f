/*
 * Reacts to quit-progress messages for a quit started from JoinButtonClickListener: 100 shows a
 * progress dialog, 102 reports failure and 103 carries the server result. A successful result
 * broadcasts the membership change and an invite-member update, marks the matching group in the
 * adapter's list as not joined, and shows the group's name in a success message. Nothing happens
 * unless the adapter's context is an EditableActivity.
 */
package com.huawei.support.huaweiconnect.bbs.adapter;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import com.huawei.support.huaweiconnect.R;
import com.huawei.support.huaweiconnect.bbs.entity.GroupSpace;
import com.huawei.support.huaweiconnect.common.component.activityutils.EditableActivity;
import com.huawei.support.huaweiconnect.common.dialog.CommonUtils;
import com.huawei.support.huaweiconnect.service.ErrorCode;

class QuitGroupSpaceHandler extends Handler { 
	final GroupSpaceAdapter adapter;

	QuitGroupSpaceHandler(GroupSpaceAdapter adapter){
		super();
		this.adapter = adapter;
	}
	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		
		if (!(adapter.context instanceof EditableActivity)) {
			return;
		}
		EditableActivity activity = (EditableActivity)adapter.context;
		// The dialog is closed for every message, so only code 100 leaves one on screen.
		activity.cancelProgressDialog();
		switch (msg.what) {
		case 100:
			activity.showProgressDialog();
			break;
		case 102:
			activity.cancelProgressDialog();
			CommonUtils.showMsg(adapter.context,  adapter.context.getString(R.string.quit_groupspace_fail));
			break;
		case 103:
			activity.cancelProgressDialog();
				// Missing values default to false and -1, so a bundle without them counts as a
				// failure and goes to ErrorCode.toastMsg with status -1.
				boolean result = msg.getData().getBoolean("data", false);
				int status = msg.getData().getInt("status", -1);
				if(!result){
					ErrorCode.toastMsg(adapter.context, status);
				}else{
					
					String groupSpaceId = msg.getData().getString("groupSpaceId");
					
					Intent intent = new Intent();
					intent.setAction("activity.join.or.out.groupspace");//发送加入组或退出组的广播
					LocalBroadcastManager.getInstance(adapter.context).sendBroadcast(intent);
					
					Intent invateMemberIntent = new Intent();
					invateMemberIntent.setAction("activity_groupspace_invite_member");
					invateMemberIntent.putExtra("number", 1);
					invateMemberIntent.putExtra("groupSpaceId", groupSpaceId);
					LocalBroadcastManager.getInstance(adapter.context).sendBroadcast(invateMemberIntent);
					
					String groupName = "";
					for(int i=0; i<adapter.groupSpaceList.size(); i++){
						GroupSpace groupDto = adapter.groupSpaceList.get(i);
						// Ids are compared ignoring case and the search stops at the first match.
						// If no group matches, groupName stays empty and no success message is
						// shown.
						if(groupDto.getGroupSpaceId().equalsIgnoreCase(groupSpaceId)){
							groupDto.setIsJoined(0);
							groupName = groupDto.getGroupSpaceName();
							break;
						}
					}
					
					if(!TextUtils.isEmpty(groupName)){
						String displayExitSuc = adapter.context.getString(R.string.bbs_groupspace_exit_success);
						displayExitSuc += "["+groupName+"]";
						CommonUtils.showMsg(adapter.context, displayExitSuc);
					}
				}
		
			break;

		default:
			break;
		}
	
	
	}
}
