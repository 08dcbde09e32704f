/*
 * Shows recommended group spaces with logo, name, description, member, topic and rank counts, plus
 * a join/quit label whose text and color depend on getIsJoined(). The adapter owns its list: it
 * starts empty, setData fills it by copying and clear empties it, and both then redraw. Tapping
 * the label asks the AllGroupSpaceController to join the space, but only when getIsJoin() reports
 * the space as not joined.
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
import com.huawei.support.huaweiconnect.bbs.handler.AllGroupSpaceController;
import com.huawei.support.huaweiconnect.common.utils.ImageUtils;

import java.util.ArrayList;
import java.util.List;

/** 
 * @description 活跃的群组推荐list现象
 */
public class RecommendGroupAdapter extends BaseAdapter {

	/**
	 * Owned by the adapter. setData copies the caller's elements in rather than keeping the
	 * caller's list, so later changes to that list show only after another setData.
	 */
	private List<GroupSpace> dataList = new ArrayList<GroupSpace>();
	private Context context;
	private AllGroupSpaceController controller;
	
	public RecommendGroupAdapter(Context context,AllGroupSpaceController controller){
		this.context = context;
		this.controller = controller;
		// A TextView convertView takes the reuse branch and is returned before dataList is read,
		// so this runs while the list is still empty.
		this.getView(0, new TextView(this.context), null);
	}
	
	/**
	 * data must be non-null, or addAll throws NullPointerException after the old items have
	 * already been cleared.
	 */
	public void setData(List<GroupSpace> data){
    	if(dataList != null){
    		dataList.clear();
    		dataList.addAll(data);
    		this.notifyDataSetChanged();
    	}
    }
	
	public void clear(){
		if(dataList != null)
			dataList.clear();
		
		this.notifyDataSetChanged();
	}
	
	@Override
	public int getCount() {
		int size = dataList == null ? 0 : dataList.size();
		return size;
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
	public View getView(int position, View conView, ViewGroup parent) {
		ViewHolder hodler = null;
		// A fresh row builds its holder and stores it as the tag; a reused row reads the holder
		// back from its tag.
		if(conView == null){
			conView = LayoutInflater.from(context).inflate(R.layout.item_main_comment_gs, null);
			hodler = new ViewHolder();
			
			hodler.groupSpaceLogo = (ImageView) conView.findViewById(R.id.groupSpaceLogo);
			hodler.join = (TextView) conView.findViewById(R.id.join);
			hodler.groupSpaceName = (TextView) conView.findViewById(R.id.groupSpaceName);
			hodler.groupSpaceDesc = (TextView) conView.findViewById(R.id.groupSpaceDesc);
			hodler.memberNum = (TextView) conView.findViewById(R.id.memberNum);
			hodler.topicNum = (TextView) conView.findViewById(R.id.topicNum);
			hodler.rankNum = (TextView) conView.findViewById(R.id.rankNum);
			conView.setTag(hodler);				
		}else{
			hodler = (ViewHolder) conView.getTag();
			// A bare TextView, such as the one passed by the constructor, has no holder and is
			// returned before any binding.
			if(conView instanceof TextView) return conView;
		}
		
		GroupSpace groupSpace = this.dataList.get(position);
		
		ImageUtils.setImage(groupSpace.getGroupSpaceLogo(), hodler.groupSpaceLogo, "temp");
		
		hodler.groupSpaceName.setText(groupSpace.getGroupSpaceName());
		hodler.groupSpaceDesc.setText(groupSpace.getGroupSpaceDesc());
		
		hodler.memberNum.setText(context.getResources().getString(R.string.bbs_hot_group_mbrnum)+groupSpace.getMemberNum());
		hodler.topicNum.setText(context.getResources().getString(R.string.bbs_hot_group_postnum)+groupSpace.getTopicNum());
		hodler.rankNum.setText(context.getResources().getString(R.string.bbs_hot_group_ranknum)+groupSpace.getRank());

        // A getIsJoined() value of 0 shows the join text in base_color; any other value shows the
        // quit text in base_bg_999.
        if(groupSpace.getIsJoined() == 0){
        	hodler.join.setText(R.string.bbs_all_group_join);
        	hodler.join.setTextColor(context.getResources().getColor(R.color.base_color));
        }else{
        	hodler.join.setText(R.string.bbs_all_group_quit);
        	hodler.join.setTextColor(context.getResources().getColor(R.color.base_bg_999));
        }
		
		// A new listener is created on each bind and captures the GroupSpace now shown, so a
		// recycled row does not act on its earlier item.
		hodler.join.setOnClickListener(new JoinOnClickListener(groupSpace));
		
		return conView;
	}

	private class JoinOnClickListener implements View.OnClickListener{

		GroupSpace gs;
		public JoinOnClickListener(GroupSpace gs){
			this.gs = gs;
		}
		@Override
		public void onClick(View view) {
			// Only a non-null space whose getIsJoin() is false sends a join request for its id;
			// any other tap does nothing.
			if(gs != null && !gs.getIsJoin()){
				controller.obtainJoinGroupSpace(gs.getGroupSpaceId());
			}
		}
		
	}
	
	/**
	 * Holds a row's child views so each bind skips findViewById.
	 */
	public class ViewHolder{
		public ImageView groupSpaceLogo;
		public TextView groupSpaceName;
		public TextView join;
		public TextView groupSpaceDesc;
		public TextView memberNum;
		public TextView topicNum;
		public TextView rankNum;
	}
	
}
