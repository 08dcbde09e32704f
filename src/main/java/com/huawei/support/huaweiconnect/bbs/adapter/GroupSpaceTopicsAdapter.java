/*
 * Feeds topic entries into the rows of a group's topic list, inflating one topic row layout per
 * recycled view and caching its children in a TopicViewHolder set as the view's tag. The adapter
 * works on a list held by reference. getList and setList expose or swap it, while addNew, add and
 * cleanData change it in place and then call notifyDataSetChanged. getView fills in the title,
 * author, category, date and counts, then shows or hides the hot, good and top icons from the
 * entity's flags. topicTypeRender reads a per-character flag string to toggle the attachment,
 * image and video icons.
 */
package com.huawei.support.huaweiconnect.bbs.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.huawei.support.huaweiconnect.R;
import com.huawei.support.huaweiconnect.bbs.entity.TopicEntity;
import com.huawei.support.huaweiconnect.common.component.ClearBaseAdapter;
import com.huawei.support.huaweiconnect.common.component.CommonTextView;
import com.huawei.support.huaweiconnect.common.utils.UserRightImageUtils;

import java.util.List;

public class GroupSpaceTopicsAdapter extends ClearBaseAdapter {
	
	private List<TopicEntity> topicList;
	private Context ctx;

	public GroupSpaceTopicsAdapter(Context _ctx,List<TopicEntity> topicList) {
		ctx = _ctx;
		this.topicList = topicList;
		// A new TextView carries no tag and takes the early return in getView, so nothing is
		// inflated and no topic is read here, even if the list is empty.
		getView(0, new TextView(_ctx), null);
	}
	
	/**
	 * Returns the live list, not a copy; edits made through it reach the adapter but need a
	 * notifyDataSetChanged call before the view shows them.
	 */
	public List<TopicEntity> getList(){
		return topicList;
	}
	/**
	 * Swaps the list reference without notifying, so the caller must call notifyDataSetChanged for
	 * the view to redraw.
	 */
	public void setList(List<TopicEntity> topicList){
		this.topicList = topicList;
	}
	
	/**
	 * 向头部添加新数据
	 * 
	 * @param videoList
	 *            新数据
	 */
	public void addNew(List<TopicEntity> videoList) {
		// The new entries go in front in their given order, so every existing item's position
		// shifts by the size of videoList.
		this.topicList.addAll(0, videoList);
		notifyDataSetChanged();
	}

	/**
	 * 向尾部添加新数据
	 * 
	 * @param topicList
	 *            新数据
	 */
	public void add(List<TopicEntity> topicList) {
		this.topicList.addAll(topicList);
		notifyDataSetChanged();
	}
	
	/**
	 * 清空数据
	 */
	public void cleanData(){
		// The list is emptied and the view told first; super.clear() runs after getCount already
		// returns zero.
		this.topicList.clear();
		notifyDataSetChanged();
		super.clear();
	}

	@Override
	public int getCount() {
		return topicList.size();
	}

	@Override
	public Object getItem(int position) {
		return topicList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are row positions, so they change when addNew inserts items at the head.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		TopicViewHolder vvHolder;

		if (convertView != null) {
			vvHolder = (TopicViewHolder) convertView.getTag();
			// A TextView, such as the constructor's placeholder, is handed back untouched.
			if (convertView instanceof TextView) {
				return convertView;
			}
		} else {
			vvHolder = new TopicViewHolder();
			convertView = LayoutInflater.from(ctx).inflate(
					R.layout.item_groupspace_topic, null);

			vvHolder.topic_name = (CommonTextView) convertView
					.findViewById(R.id.topic_name);
			vvHolder.topic_creater = (TextView) convertView
					.findViewById(R.id.tv_creator);
			vvHolder.category = (TextView) convertView
					.findViewById(R.id.tv_category);
			vvHolder.view_date = (TextView) convertView
					.findViewById(R.id.iv_view_date);
			vvHolder.view_num = (TextView) convertView
					.findViewById(R.id.iv_view_num);
			vvHolder.reply_num = (TextView) convertView
					.findViewById(R.id.iv_reply_num);
			vvHolder.groupspace_topic_img = (ImageView) convertView.findViewById(R.id.groupspace_topic_img);
			vvHolder.groupspace_topic_attached = (ImageView) convertView
					.findViewById(R.id.groupspace_topic_attached);
			vvHolder.groupspace_topic_video = (ImageView) convertView
					.findViewById(R.id.groupspace_topic_video);
            vvHolder.groupspace_topic_hot = (ImageView) convertView.findViewById(R.id.groupspace_topic_hot);
            vvHolder.ic_groupspace_topic_top= (ImageView) convertView.findViewById(R.id.ic_groupspace_topic_top);
            vvHolder.ic_groupspace_topic_good= (ImageView) convertView.findViewById(R.id.ic_groupspace_topic_good);
			convertView.setTag(vvHolder);
		}

		TopicEntity dto = topicList.get(position);
		vvHolder.topic_name.setTitleText(dto.getTopicTitle());
		vvHolder.topic_creater.setText(dto.getUserName());
		vvHolder.category.setText(dto.getCategory());
		// The entity rides on the title view's tag, so anything holding that view can read which
		// topic it shows.
		vvHolder.topic_name.setTag(dto);
		
		vvHolder.view_date.setText(dto.getDateline());
		// Appending an empty string turns the value into text, so setText shows the number instead
		// of treating an int as a string resource id.
		vvHolder.view_num.setText(dto.getBrowseNum()+ "");
		vvHolder.reply_num.setText(dto.getReplyNum()+"");
		UserRightImageUtils.setBag(ctx, vvHolder.topic_creater, dto.getUserIdentifierLogo());
		
		// Each flag sets visibility in both branches so a recycled row drops badges from the topic
		// it showed before.
		if (dto.isHot() == false) {
			vvHolder.groupspace_topic_hot.setVisibility(View.GONE);
		}else {
			vvHolder.groupspace_topic_hot.setVisibility(View.VISIBLE);
		}

        if (dto.isGood() == false) {
            vvHolder.ic_groupspace_topic_good.setVisibility(View.GONE);
        }else {
            vvHolder.ic_groupspace_topic_good.setImageResource(R.drawable.ic_groupspace_topic_good_flags);
            vvHolder.ic_groupspace_topic_good.setVisibility(View.VISIBLE);
        }

        if (dto.isTop() == false) {
            vvHolder.ic_groupspace_topic_top.setVisibility(View.GONE);
        }else {
            vvHolder.ic_groupspace_topic_top.setImageResource(R.drawable.ic_groupspace_topic_top_flags);
            vvHolder.ic_groupspace_topic_top.setVisibility(View.VISIBLE);
        }
		topicTypeRender(dto.getTopicType(), vvHolder.groupspace_topic_attached,
				vvHolder.groupspace_topic_video, vvHolder.groupspace_topic_img);
		return convertView;
	}

	/**
	 * type is read as a string of flag characters: index 0 for attachment, 1 for image, 2 for
	 * video, each icon shown only when its character is 1. A null string, or one too short to
	 * reach an index, hides that icon. For example "011" hides the attachment and shows image and
	 * video, while "1" shows only the attachment.
	 */
	private void topicTypeRender(String type,ImageView attachedView,ImageView vidioView,ImageView imgView){
		if(type!=null&&type.length()>2){//视频
			if("1".equals(String.valueOf(type.charAt(2)))){
				vidioView.setVisibility(View.VISIBLE);
			}else{
				vidioView.setVisibility(View.GONE);
			}
		}else{
			vidioView.setVisibility(View.GONE);
		}
		if(type!=null&&type.length()>1){//图片
			if("1".equals(String.valueOf(type.charAt(1)))){
				imgView.setVisibility(View.VISIBLE);
			}else{
				imgView.setVisibility(View.GONE);
			}
		}else{
			imgView.setVisibility(View.GONE);
		}
		if(type!=null&&type.length()>0){//附件
			if("1".equals(String.valueOf(type.charAt(0)))){
				attachedView.setVisibility(View.VISIBLE);
			}else{
				attachedView.setVisibility(View.GONE);
			}
		}else{
			attachedView.setVisibility(View.GONE);
		}
	}
	/**
	 * Cached child views of one topic row, filled once at inflation and reused for every topic the
	 * row later shows.
	 */
	public class TopicViewHolder{
		public CommonTextView topic_name;//帖子名称
		public TextView topic_creater;//楼主人
		public TextView category;//分类
		public TextView view_date;//时间
		public TextView view_num;  //浏览数
		public TextView reply_num;//回复数
		public ImageView  groupspace_topic_video;
		public ImageView groupspace_topic_img;
		public ImageView  groupspace_topic_attached;
		public ImageView groupspace_topic_hot;
    	public ImageView ic_groupspace_topic_top;// 置顶
		public ImageView ic_groupspace_topic_good;// 精华

		
	}
}
