/*
 * Backs a list of group spaces, where each row shows a logo, a name with the search key
 * highlighted, a description, member and post counts, and a join or quit button. A button click
 * either asks AllGroupSpaceController to join, or confirms with a dialog and asks
 * GroupSpaceDetailController to quit. Both controllers answer through Handler messages: 100 opens
 * the shared progress dialog, 102 closes it on failure, and 103 carries the result. On a 103
 * result the handler updates the matching GroupSpace in place, adjusts its member count, refreshes
 * the list and sends the local broadcast activity.join.or.out.groupspace. The join path also saves
 * a copy of the group through the app's MPDbManager.
 */
package com.huawei.support.huaweiconnect.bbs.adapter;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.huawei.mjet.datastorage.MPDbManager;
import com.huawei.mjet.datastorage.db.exception.DbException;
import com.huawei.mjet.request.async.MPRequestProgressDialog;
import com.huawei.mjet.widget.dialog.IProgressDialog;
import com.huawei.support.huaweiconnect.R;
import com.huawei.support.huaweiconnect.bbs.entity.GroupSpace;
import com.huawei.support.huaweiconnect.bbs.handler.AllGroupSpaceController;
import com.huawei.support.huaweiconnect.bbs.handler.GroupSpaceDetailController;
import com.huawei.support.huaweiconnect.common.component.ClearBaseAdapter;
import com.huawei.support.huaweiconnect.common.utils.Commons;
import com.huawei.support.huaweiconnect.common.utils.ImageUtils;
import com.huawei.support.huaweiconnect.common.utils.LogUtils;
import com.huawei.support.huaweiconnect.common.utils.StringUtils;
import com.huawei.support.huaweiconnect.main.GroupSpaceApplication;
import com.huawei.support.huaweiconnect.service.ErrorCodeUtil;

import java.util.Collections;
import java.util.List;
import java.util.Locale;

public class AllGroupSpaceListAdapter extends ClearBaseAdapter {

	/**
	 * Held by reference, not copied: the mutators below change the caller's list, and getList
	 * returns this same object.
	 */
	private List<GroupSpace> groupSpaceList = null;

	private Context context;

	private LogUtils logUtil = LogUtils.getIns(AllGroupSpaceListAdapter.class);

	public AllGroupSpaceListAdapter(List<GroupSpace> data, Context context) {
		this.groupSpaceList = data;
		this.context = context;
		mpdbManager = GroupSpaceApplication.getInstanse().getAppMjetDbManager(context);
		// Passing a bare TextView as convertView takes the early return in getView, so this call
		// inflates nothing and does not read the list, even when it is empty.
		getView(0, new TextView(context), null);
	}

	public List<GroupSpace> getList() {
		return groupSpaceList;
	}
	
    public void prependList(List<GroupSpace> groupList)
    {
        // Inserts the new groups, in their own order, ahead of the current first row.
        groupSpaceList.addAll(0, groupList);
        this.notifyDataSetChanged();
    }
    
    public void clear()
    {
        groupSpaceList.clear();
        this.notifyDataSetChanged();
        // Unlike removeAll, clear also runs ClearBaseAdapter's clear after emptying the list.
        super.clear();
    }
    
    public void appendList(List<GroupSpace> groupList)
    {
        groupSpaceList.addAll(groupList);
        this.notifyDataSetChanged();
    }
    
    public void reverse()
    {
        Collections.reverse(groupSpaceList);
        this.notifyDataSetChanged();
    }
	
	@Override
	public int getCount() {
		return groupSpaceList.size();
	}

	@Override
	public Object getItem(int location) {
		return groupSpaceList.get(location);
	}

	@Override
	public long getItemId(int index) {
		return 0;
	}

	/**
	 * Search text to highlight; null or blank turns highlighting off in getView.
	 */
	private String key;
	
	public class ViewHolder {
		public ImageView logoImage = null;
		public TextView groupSpaceName = null;
		public TextView groupSpaceDesc = null;
		public TextView membernum = null;
		public TextView postnum = null;
		public LinearLayout join_groupspace = null;
		public TextView join_groupspace_tips = null;
	}

	/**
	 * 设置搜索关键字，用于高亮群组名称中匹配的部分
	 * 
	 * @param key
	 */
	public void setKey(String key) {
		this.key = key;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		ViewHolder viewHolder = null;

		// A recycled row reuses the ViewHolder from its tag; a bare TextView carries no holder and
		// is returned untouched.
		if (convertView != null) {
			viewHolder = (ViewHolder) convertView.getTag();
			if (convertView instanceof TextView) return convertView;
		} else {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.bbs_all_group_item, null);

			viewHolder.logoImage = (ImageView) convertView.findViewById(R.id.logoImage);
			viewHolder.groupSpaceName = (TextView) convertView.findViewById(R.id.groupSpaceName);
			viewHolder.groupSpaceDesc = (TextView) convertView.findViewById(R.id.groupSpaceDesc);
			Commons.setMaxWidth(viewHolder.groupSpaceName, 0.6f);
			Commons.setMaxWidth(viewHolder.groupSpaceDesc, 0.6f);
			viewHolder.membernum = (TextView) convertView.findViewById(R.id.membernum);
			viewHolder.postnum = (TextView) convertView.findViewById(R.id.postnum);
			viewHolder.join_groupspace = (LinearLayout) convertView.findViewById(R.id.join_groupspace);
			viewHolder.join_groupspace_tips = (TextView) convertView.findViewById(R.id.join_groupspace_tips);
			
			convertView.setTag(viewHolder);
		}
		
		final GroupSpace dataItem = groupSpaceList.get(position);
		
		viewHolder.logoImage.setTag(dataItem.getGroupSpaceLogo());
		ImageUtils.setImage(dataItem.getGroupSpaceLogo(), viewHolder.logoImage, "logo");

		SpannableString ss = new SpannableString(dataItem.getGroupSpaceName());
		if (StringUtils.isNoBlank(key)) {

			// The match ignores case in the default locale: name "Cloud Forum" with key "forum"
			// gives start 6 and end 11, so characters 6 to 10 are colored; no match leaves the
			// name plain.
			int start = dataItem.getGroupSpaceName().toLowerCase(Locale.getDefault()).indexOf(key.toLowerCase(Locale.getDefault()));
			if (start != -1) {
				int end = start + key.length();
				ss.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.index_group_tip)), start,
						end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
		}

		viewHolder.groupSpaceName.setText(ss);

		viewHolder.groupSpaceDesc.setText(dataItem.getGroupSpaceDesc());

		// Each count is appended to a localized label string.
		viewHolder.membernum.setText(context.getResources().getString(R.string.bbs_hot_group_mbrnum) + dataItem.getMemberNum());
		viewHolder.postnum.setText(context.getResources().getString(R.string.bbs_hot_group_postnum) + dataItem.getTopicNum());
		
		// Only rows not yet joined get their GroupSpace as the button's tag, which joinGroupSpace
		// reads back; joined rows show the quit text in grey.
		if (dataItem.getIsJoined() == 0) {
			viewHolder.join_groupspace.setTag(dataItem);
			viewHolder.join_groupspace_tips.setText(R.string.bbs_all_group_join);
			viewHolder.join_groupspace_tips.setTextColor(context.getResources().getColor(R.color.base_color));
		} else {
			viewHolder.join_groupspace_tips.setText(R.string.bbs_all_group_quit);
			viewHolder.join_groupspace_tips.setTextColor(context.getResources().getColor(R.color.base_bg_999));
		}

		// The listener reads isJoined at click time, so a flag changed by a handler picks the
		// other action on the next click.
		viewHolder.join_groupspace.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				if (dataItem.getIsJoined() == 0) {
					joinGroupSpace(view);
				} else {
					quitGroupSpace(dataItem.getGroupSpaceId());
				}
			}
		});

		return convertView;
	}
	
	/**
	 * Set by joinGroupSpace and read by the 103 case of handler; they hold only the most recent
	 * join request.
	 */
	private View joinView;
	private GroupSpace currentGroupSpace;
	private String currentGroupSpaceName;
	
	private void joinGroupSpace(View view) {

		joinView = view;
		AllGroupSpaceController controller = new AllGroupSpaceController(context, handler);
		GroupSpace groupSpace = (GroupSpace) view.getTag();
		currentGroupSpace = groupSpace;
		currentGroupSpaceName = groupSpace.getGroupSpaceName();
		// The result arrives later on handler, which then uses joinView and currentGroupSpace set
		// above.
		controller.obtainJoinGroupSpace(groupSpace.getGroupSpaceId());
		
	}
	
	private void quitGroupSpace(final String currentGroupSpaceId) {
		AlertDialog dialog = new AlertDialog.Builder(context)
		.setTitle(R.string.bbs_all_group_quit_group)
		.setMessage(R.string.bbs_exit_group_msg)
		.setPositiveButton(R.string.System_Exit_OK, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Only the positive button sends the quit request; the negative button just closes
				// the dialog.
				GroupSpaceDetailController groupSpaceDetailController = new GroupSpaceDetailController(quitGroupSpaceHandler);
				groupSpaceDetailController.obtainQuitGroupSpace(currentGroupSpaceId);
			}
		}).setNegativeButton(R.string.System_Exit_CANCEL, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
				}
			})
		.create();
		dialog.show();
	}
	
	/**
	 * Shared by both handlers; cases 102 and 103 dismiss it, so they rely on a 100 message having
	 * created it first.
	 */
	IProgressDialog progressDialog = null;
	
	@SuppressLint("HandlerLeak")
	private Handler quitGroupSpaceHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 100:
                	MPRequestProgressDialog requestDialog = new MPRequestProgressDialog(context);
                	progressDialog = requestDialog.initProgressDialog(12);
                	progressDialog.show();
                    break;
                    
                case 102:
                	progressDialog.dismiss();
        			Commons.showMsg(context, context.getString(R.string.quit_groupspace_fail));
        			break;
            	
                case 103:
                	progressDialog.dismiss();
                    // A missing "data" flag counts as failure, and a missing status becomes -1
                    // before it is passed to ErrorCodeUtil.
                    boolean isSuccess = msg.getData().getBoolean("data", false);
                    int status = msg.getData().getInt("status", -1);
                    if(!isSuccess) {
                    	ErrorCodeUtil.toastMsg(context, status);                    	
                        break;
                    }
                    final String currentGroupSpaceId = msg.getData().getString("groupSpaceId");
                    Intent intent2 = new Intent();
 					intent2.setAction("activity.join.or.out.groupspace");
 					LocalBroadcastManager.getInstance(context).sendBroadcast(intent2);
                    String groupspaceName = "";
                    // Matches the id ignoring case and stops at the first hit, marking it not
                    // joined and lowering its count, so "12" becomes "11".
                    for (int i = 0; i < groupSpaceList.size(); i++) {
                        GroupSpace gd = groupSpaceList.get(i);
                        if (!gd.getGroupSpaceId().equalsIgnoreCase(currentGroupSpaceId)) {
                            continue;
                        }
                        gd.setIsJoined(0);
                        int memberNum = Integer.parseInt(gd.getMemberNum());
                        gd.setMemberNum(String.valueOf(memberNum - 1));
                        groupspaceName = gd.getGroupSpaceName();
                        break;
                    }
                    notifyDataSetChanged();
                    
                    // The success message shows only when a row matched, since groupspaceName
                    // stays empty otherwise.
                    if (!TextUtils.isEmpty(groupspaceName)) {
                    	Commons.showMsg(context, context.getString(R.string.bbs_groupspace_exit_success) + "[" + groupspaceName + "]");
                	}
                    
                    break;
            }
        }
    };
	
	private MPDbManager mpdbManager;
	
	private Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 100:
				MPRequestProgressDialog requestDialog = new MPRequestProgressDialog(context);
				progressDialog = requestDialog.initProgressDialog(12);
				progressDialog.show();
				break;
			case 102:
				progressDialog.cancel();
				break;
			case 103:
				// joinView is the button clicked in joinGroupSpace, so its tip switches to the
				// joined text at once.
				TextView text = (TextView)joinView.findViewById(R.id.join_groupspace_tips);
				text.setText(R.string.bbs_all_group_joined);
				progressDialog.cancel();
				Commons.showMsg(context, context.getString(R.string.bbs_groupspace_join_success) + "[" + currentGroupSpaceName + "]");
				
				currentGroupSpace.setIsJoined(1);
				
				try {
					// Raises the count by one, so "7" becomes "8"; a count that is not a number is
					// replaced with "0".
					int memberNum = Integer.parseInt(currentGroupSpace.getMemberNum()) + 1;
					currentGroupSpace.setMemberNum(memberNum+"");
					notifyDataSetChanged();
				} catch (NumberFormatException e) {
					currentGroupSpace.setMemberNum("0");
				}
				
				try {
					// Saves a new GroupSpace with id, name, logo, counts and creation time rather
					// than the list item itself; a DbException is only logged, and the broadcast
					// below still goes out.
					GroupSpace gs = new GroupSpace();
					gs.setGroupSpaceId(currentGroupSpace.getGroupSpaceId());
					gs.setGroupSpaceName(currentGroupSpace.getGroupSpaceName());
					gs.setGroupSpaceLogo(currentGroupSpace.getGroupSpaceLogo());
					gs.setMemberNum(currentGroupSpace.getMemberNum());
					gs.setViewNum(currentGroupSpace.getViewNum());
					gs.setTopicNum(currentGroupSpace.getTopicNum());
					gs.setCreateTime(currentGroupSpace.getCreateTime());
					mpdbManager.save(gs);
				} catch (DbException e) {
					logUtil.d("DbException" + e.getMessage());
				}
				
	            Intent intent2 = new Intent();
				intent2.setAction("activity.join.or.out.groupspace");
				LocalBroadcastManager.getInstance(context).sendBroadcast(intent2);
				
			}
		}
	};

	/**
	 * Adds memberNumTemp to every row whose id matches exactly, case included, so "20" with -1
	 * gives "19"; a non-numeric count makes Integer.valueOf throw NumberFormatException to the
	 * caller.
	 */
	public void updateList(String groupSpaceId, int memberNumTemp) {
		for (int i = 0; i < groupSpaceList.size(); i++) {
			if (groupSpaceList.get(i).getGroupSpaceId().equals(groupSpaceId)) {
				int memberNum = Integer.valueOf(groupSpaceList.get(i).getMemberNum());
				groupSpaceList.get(i).setMemberNum((memberNum + memberNumTemp)+"");
				notifyDataSetChanged();
			}
		}
	}
	
	/**
	 * Empties the list and refreshes it without calling ClearBaseAdapter's clear.
	 */
	public void removeAll() {
		groupSpaceList.clear();
		notifyDataSetChanged();
	}
}
