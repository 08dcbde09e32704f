/*
 * Displays group spaces in a list, with each row showing a logo, the name, a plain-text
 * description, member and topic counts, and a join button styled by join state. The list is held
 * by reference and mutated in place by the append, prepend, reverse, clear and update methods. A
 * button tap goes through JoinButtonClickListener, which records the tapped view and group in
 * joinView, currentGroupSpace and currentGroupSpaceName and then passes one of the two Handler
 * fields to GroupJoinHelper. The handlers later read those fields back to update the row, the
 * database and the list.
 */
package com.huawei.support.huaweiconnect.bbs.adapter;

import android.content.Context;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.huawei.mjet.datastorage.MPDbManager;
import com.huawei.support.huaweiconnect.R;
import com.huawei.support.huaweiconnect.bbs.entity.GroupSpace;
import com.huawei.support.huaweiconnect.bbs.links.GroupJoinHelper;
import com.huawei.support.huaweiconnect.common.component.ClearBaseAdapter;
import com.huawei.support.huaweiconnect.common.dialog.CommonUtils;
import com.huawei.support.huaweiconnect.common.dialog.HtmlUtils;
import com.huawei.support.huaweiconnect.common.dialog.ImageCache;
import com.huawei.support.huaweiconnect.common.dialog.LogUtil;
import com.huawei.support.huaweiconnect.common.dialog.StringUtils2;
import com.huawei.support.huaweiconnect.main.GroupSpaceApplication;

import java.util.Collections;
import java.util.List;
import java.util.Locale;

@SuppressWarnings("deprecation")
public class GroupSpaceAdapter extends ClearBaseAdapter {
	Context context;
	MPDbManager mpdbManager;
	private String key;//搜索关键词
	List<GroupSpace> groupSpaceList = null;
	LogUtil logUtil = LogUtil.getIns(GroupSpaceAdapter.class);
	
	/**
	 * JoinButtonClickListener writes these three fields on each join tap and JoinGroupSpaceHandler
	 * reads them, so they describe the most recent join tap.
	 */
	GroupSpace currentGroupSpace;					//当前加入的组
	String currentGroupSpaceName ;					//当前加入的组名称
	View joinView;
	
	
	/**
	 * The blank-TextView getView call returns early without touching the list, so an empty list is
	 * accepted. The handler fields are already initialised when this body runs, because field
	 * initialisers run right after super().
	 */
	public GroupSpaceAdapter(List<GroupSpace> groupSpaceList, Context context) {
		super();
		this.groupSpaceList = groupSpaceList;
		this.context = context;
		mpdbManager=GroupSpaceApplication.getInstanse().getAppMjetDbManager(context);
		
		//先用一个空白的TextView调用一次getView
		getView(0, new TextView(context), null);
	}


	public void removeAll(){
		groupSpaceList.clear();
		notifyDataSetChanged();
	}
	
	public void appendList(List<GroupSpace> list){
		for(GroupSpace comm:list){
			groupSpaceList.add(comm);
		}
		notifyDataSetChanged();
	}
	
	public void prependList(List<GroupSpace> list){
		groupSpaceList.addAll(0,list);
		
		notifyDataSetChanged();
	}

	@Override
	public void clear() {
		groupSpaceList.clear();
		notifyDataSetChanged();
		// Empties this adapter's list and refreshes before delegating to ClearBaseAdapter's own
		// clear.
		super.clear();
	}

	@Override
	public int getCount() {
		
		return groupSpaceList.size();
	}


	@Override
	public Object getItem(int position) {
		 
		return groupSpaceList.get(position);
	}


	@Override
	public long getItemId(int position) {
	 
		return 0;
	}


	@Override
	public View getView(int position, View convertView, ViewGroup arg2) {
		
		GroupSpaceViewHolder viewHolder=null;
		 if (convertView != null) {
			 viewHolder=(GroupSpaceViewHolder)convertView.getTag();
			 // TextView convertViews are returned unbound; this is the path the constructor's call
			 // takes.
			 if (convertView instanceof TextView) {
				 return convertView;
			}
		 }else {
			viewHolder=new GroupSpaceViewHolder();
			// View lookups and width limits happen only on inflation, and recycled rows keep them.
			convertView=LayoutInflater.from(context).inflate(R.layout.bbs_all_group_item, null);
			viewHolder.logoImage=(ImageView)convertView.findViewById(R.id.logoImage);
			viewHolder.groupSpaceName=(TextView)convertView.findViewById(R.id.groupSpaceName);
			viewHolder.groupSpaceDesc=(TextView)convertView.findViewById(R.id.groupSpaceDesc);
			
			//设置分组名称和描述信息可展示的宽度
			CommonUtils.setMaxWidth(viewHolder.groupSpaceName, 0.6f);
			CommonUtils.setMaxWidth(viewHolder.groupSpaceDesc, 0.6f);
			
			viewHolder.membernum=(TextView)convertView.findViewById(R.id.membernum);
			viewHolder.postnum=(TextView)convertView.findViewById(R.id.postnum);
			viewHolder.join_groupspace=(LinearLayout)convertView.findViewById(R.id.join_groupspace);
			viewHolder.join_groupspace_tips=(TextView)convertView.findViewById(R.id.join_groupspace_tips);
			convertView.setTag(viewHolder);
		}
		 
		//设置view取值
		GroupSpace groupSpace=groupSpaceList.get(position);
		
		//显示logo图片
		viewHolder.logoImage.setTag(groupSpace.getGroupSpaceLogo());
		ImageCache.setImage(groupSpace.getGroupSpaceLogo(), viewHolder.logoImage, "logo");
		
		//显示组名称
		SpannableString ss = new SpannableString(groupSpace.getGroupSpaceName());
		
		if(StringUtils2.isNoBlank(key)){
			// Both strings are lowercased with the default locale, so matching ignores case.
			// Example: name "Android Dev" with key "dev" gives start 8 and end 11, and those three
			// characters are coloured.
			int start = groupSpace.getGroupSpaceName().toLowerCase(Locale.getDefault()).indexOf(key.toLowerCase(Locale.getDefault()));
			
			if(start != -1){
				int end = start + key.length();
				
				ForegroundColorSpan colorSpan = new ForegroundColorSpan(context.getResources().getColor(R.color.index_group_tip));
				ss.setSpan(colorSpan , start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
		}
		
		
		viewHolder.groupSpaceName.setText(ss);
		//获取组的简介
		String strDesc = groupSpace.getGroupSpaceDesc();
		//去掉HTML标签
		strDesc= HtmlUtils.Html2Text(strDesc);
		viewHolder.groupSpaceDesc.setText(strDesc);
		// Each count is shown as its label string followed directly by the raw value.
		viewHolder.membernum
				.setText(context.getResources().getString(R.string.bbs_hot_group_mbrnum)
						+ groupSpace.getMemberNum());
		viewHolder.postnum
				.setText(context.getResources().getString(R.string.bbs_hot_group_postnum)
						+ groupSpace.getTopicNum());
		// isJoined 2 gets the grey button style and every other value gets the blue one. The
		// GroupJoinHelper calls that follow then set the button text and display status for the
		// same item.
		if (groupSpace.getIsJoined() == 2) {
			viewHolder.join_groupspace_tips.setTextColor(context.getResources().getColor(R.color.base_bg_999));
			viewHolder.join_groupspace_tips.setBackgroundResource(R.drawable.buttonstyle_gray);
		}
		else {
			viewHolder.join_groupspace_tips.setTextColor(context.getResources().getColor(R.color.base_color));
			viewHolder.join_groupspace_tips.setBackgroundResource(R.drawable.buttonstyle_blue);
		}
		
		// JoinButtonClickListener reads this tag back as the group to join, so the tag is set on
		// every bind, including binds of recycled rows.
		viewHolder.join_groupspace_tips.setTag(groupSpace);
		// A new helper and listener are created on each bind, so the button acts on the item
		// currently shown in that row.
		GroupJoinHelper joinGroupHelper = new GroupJoinHelper(context, groupSpace,
				viewHolder.join_groupspace_tips);
		joinGroupHelper.setJoinBtnText().setBtnDisplayStatus();
		viewHolder.join_groupspace_tips.setOnClickListener(new JoinButtonClickListener(this,groupSpace, joinGroupHelper));
		return convertView;
	}

	public class GroupSpaceViewHolder{
		public ImageView logoImage=null;
		public TextView groupSpaceName=null;
		public TextView groupSpaceDesc=null;
		public TextView membernum=null;
		public TextView postnum=null;
		public LinearLayout join_groupspace=null;
		public TextView join_groupspace_tips=null;
	}
	
	
	/**
	 * Returns the live list, so changes made through it bypass notifyDataSetChanged.
	 */
	public List<GroupSpace> getList() {
		return groupSpaceList;
	}

	public void reverse(){
		
		Collections.reverse(groupSpaceList);
		this.notifyDataSetChanged();
	}
	
	/**
	 * 关键词，当点击搜索按钮（或者是软键盘）之后，搜索结果需要把关键词标红显示
	 * @param key 关键词
	 */
	public void setKey(String key) {
		// Stores the keyword without refreshing; highlights appear only on rows bound after the
		// next refresh or scroll.
		this.key = key;
	}
	
	
	/**
	 * 更新列表中某个项
	 * @param id	项ID
	 * @param num	增加的人数
	 */
	public void updateList(String id, int num) {
		
		// Every item whose id matches is updated and refreshed, not just the first one.
		for (int i = 0; i < groupSpaceList.size(); i++) {
			
			//更新当前的条目信息
			if (groupSpaceList.get(i).getGroupSpaceId().equals(id)) {
				
				// Example: memberNum "12" with num 1 becomes "13". A non-numeric count makes
				// Integer.valueOf throw NumberFormatException.
				int memberNum = Integer.valueOf(groupSpaceList.get(i).getMemberNum());
				memberNum = memberNum + num;
				
				groupSpaceList.get(i).setMemberNum(String.valueOf(memberNum));
				notifyDataSetChanged();
			}
		}
	}
	
	/***加入退出组空间***/
	Handler handler = new JoinGroupSpaceHandler(GroupSpaceAdapter.this);
	

	/**
	 * Both handlers are package-visible so JoinButtonClickListener can pass them to
	 * GroupJoinHelper. Each holds this adapter to reach its context, list and current-group
	 * fields.
	 */
	Handler quitGroupSpaceHandler = new QuitGroupSpaceHandler(GroupSpaceAdapter.this);
}
