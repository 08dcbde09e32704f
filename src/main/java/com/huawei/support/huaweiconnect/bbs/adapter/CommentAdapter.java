/*
 * Binds group spaces to rows that show a logo, name, description, a public or private marker and a
 * join button whose look follows the group's join state. Data arrives through setData, which
 * copies it into the adapter's own list and refreshes, and clear empties that list. Each bind
 * creates a GroupJoinHelper for the row and a click listener that hands the adapter's
 * GroupJoinRequest to that helper, so the join itself runs through the helper.
 */
package com.huawei.support.huaweiconnect.bbs.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.huawei.support.huaweiconnect.R;
import com.huawei.support.huaweiconnect.bbs.entity.GroupSpace;
import com.huawei.support.huaweiconnect.bbs.links.GroupJoinHelper;
import com.huawei.support.huaweiconnect.bbs.request.GroupJoinRequest;
import com.huawei.support.huaweiconnect.common.component.CommonTextView;
import com.huawei.support.huaweiconnect.common.dialog.CommonUtils;
import com.huawei.support.huaweiconnect.common.dialog.ImageCache;

import java.util.ArrayList;
import java.util.List;

public class CommentAdapter extends BaseAdapter {
	private Context context;
	private List<GroupSpace> dataList = new ArrayList<GroupSpace>();
	private GroupJoinRequest controller;

	public CommentAdapter(Context context,GroupJoinRequest controller) {
		super();
		this.context = context;
		this.controller = controller;
		// With a TextView as convertView, getView takes its early return, so this call inflates
		// nothing and never reads dataList; it does not fail while the list is still empty.
		getView(0, new TextView(context), null);
	}

	
	/**
	 * dataList is never reassigned, so the null check always passes; notifying afterwards makes
	 * the list view show zero rows.
	 */
	public void clear() {
		if (dataList != null) {
			dataList.clear();
		}
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return (dataList == null) ? 0 : dataList.size();
	}

	@Override
	public Object getItem(int position) {
		return dataList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		GroupSpaceViewHolder holder = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_main_comment_gs, null);
			holder = new GroupSpaceViewHolder();
			holder.groupSpaceLogo = (ImageView) convertView
					.findViewById(R.id.groupSpaceLogo);
			holder.join =  (TextView) convertView
					.findViewById(R.id.join);
			holder.groupSpaceName = (TextView) convertView
					.findViewById(R.id.groupSpaceName);
			holder.groupSpaceDesc = (CommonTextView) convertView
					.findViewById(R.id.groupSpaceDesc);
			holder.isopen =  (TextView) convertView
					.findViewById(R.id.isopen);
			convertView.setTag(holder);
		} else {
			holder = (GroupSpaceViewHolder) convertView.getTag();
			// A recycled plain TextView carries no holder and is handed back unbound; the
			// constructor's call depends on this branch.
			if (convertView instanceof TextView) {
				return convertView;
			}
		}

		GroupSpace entity = dataList.get(position);
		ImageCache.setImage(entity.getGroupSpaceLogo(), holder.groupSpaceLogo,"temp");
		holder.groupSpaceName.setText(entity.getGroupSpaceName());
		// The intro label is joined to the description before clearHtml runs, so markup is
		// stripped from the combined text, not from the description alone.
		holder.groupSpaceDesc.setText(CommonUtils.clearHtml(context.getResources().getString(R.string.bbs_topic_intro)+
				entity.getGroupSpaceDesc()));
		// A new helper is made on every bind and tied to this row's join button; the branches
		// below run after setBtnDisplayStatus, so for states 0, 1 and 2 their background and
		// colour settings are the ones the row ends up with.
		GroupJoinHelper helper = new GroupJoinHelper(context,entity,holder.join);
		helper.setBtnDisplayStatus();
		// isJoined 1 shows the quit label in gray text; 0 shows "join now" when joinType is 0 and
		// the "join with check" label otherwise; 2 switches to the gray background and sets no
		// text. Any other value leaves the button as the helper or the recycled row left it.
		if(entity.getIsJoined() == 1){
			holder.join.setBackgroundResource(R.drawable.buttonstyle_blue);
			holder.join.setText(R.string.bbs_all_group_quit);
			holder.join.setTextColor(context.getResources().getColor(R.color.base_bg_999));
		}else if(entity.getIsJoined() == 0){
			holder.join.setBackgroundResource(R.drawable.buttonstyle_blue);
			holder.join.setText(entity.getJoinType()==0?R.string.bbs_all_group_join_now:R.string.bbs_all_group_join_check);
			holder.join.setTextColor(context.getResources().getColor(R.color.base_color));
		}else if(entity.getIsJoined() == 2){
			holder.join.setBackgroundResource(R.drawable.buttonstyle_gray);
			holder.join.setTextColor(context.getResources().getColor(R.color.base_bg_999));
		}
		
		// isopen 0 picks the private tip and every other value the public tip; the result is
		// wrapped in parentheses, giving "(" + tip + ")".
		final String isopen_text ="("+ (entity.getIsopen()==0?context.getResources().getString(R.string.group_private_tip):
			context.getResources().getString(R.string.group_public_tip))+")";
		holder.isopen.setText(isopen_text);
		holder.join.setOnClickListener(new JoinClickListener(entity,helper));
		return convertView;
	}
	
	/**
	 * Holds the group and helper captured at bind time, so the button of a recycled row acts on
	 * the group it was most recently bound to.
	 */
	private class JoinClickListener implements View.OnClickListener{
		
		GroupJoinHelper joinHelper = null;
		
		GroupSpace groupSpace;
		
		public JoinClickListener(GroupSpace groupSpace , GroupJoinHelper joinHelper) {
			super();
			this.groupSpace = groupSpace;
			this.joinHelper = joinHelper;
		}

		@Override
		public void onClick(View v) {
			// A null group makes the tap do nothing; otherwise the helper performs the join using
			// this adapter's controller.
			if(groupSpace != null){
				joinHelper.joinGroup(controller);
			}
		}
		
	}

	/**
	 * The caller's elements are copied into the adapter's own list, so later changes to the
	 * caller's list do not appear until setData is called again.
	 */
	public void setData(List<GroupSpace> dataList) {
		if (this.dataList != null) {
			this.dataList.clear();
			this.dataList.addAll(dataList);
			notifyDataSetChanged();
		}
	}

	public class GroupSpaceViewHolder {
		public TextView join;
		public ImageView groupSpaceLogo;
		public TextView groupSpaceName;
		public CommonTextView groupSpaceDesc;
		public TextView memberNum;
		public TextView topicNum;
		public TextView rankNum;
		public TextView isopen;
	}
}
