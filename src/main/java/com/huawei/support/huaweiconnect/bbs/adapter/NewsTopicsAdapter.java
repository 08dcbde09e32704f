/*
 * Lists forum topics with title, summary, creation time, reply count and view count, reading each
 * row from topicList in getView. The list can be swapped with setList, grown at the front with
 * addNew or at the end with add, and emptied with cleanData. All of these except setList call
 * notifyDataSetChanged themselves, so a list swapped in by setList shows only after a later
 * notification.
 */
package com.huawei.support.huaweiconnect.bbs.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.huawei.support.huaweiconnect.R;
import com.huawei.support.huaweiconnect.bbs.entity.TopicEntity;
import com.huawei.support.huaweiconnect.common.component.ClearBaseAdapter;
import com.huawei.support.huaweiconnect.common.component.CommonTextView;

import java.util.List;

public class NewsTopicsAdapter extends ClearBaseAdapter {
	private Context ctx;
	private List<TopicEntity> topicList;
	
	public NewsTopicsAdapter(Context _ctx, List<TopicEntity> topicList){
		this.ctx = _ctx;
		this.topicList = topicList;
		// A TextView convertView makes getView return it at once, so this call reads no topics and
		// works on an empty list.
		this.getView(0, new TextView(_ctx), null);
	}
	
	public List<TopicEntity> getList(){
		return topicList;
	}
	
	public void setList(List<TopicEntity> topicList){
		this.topicList = topicList;
	}
	
	public void addNew(List<TopicEntity> videoList){
		// Inserting at index 0 makes the new topics appear above those already shown.
		topicList.addAll(0, videoList);
		this.notifyDataSetChanged();
	}
	
	public void add(List<TopicEntity> topicList){
		this.topicList.addAll(topicList);
		this.notifyDataSetChanged();
	}
	
	public void cleanData(){
		// The local list is emptied and redrawn before ClearBaseAdapter's own clear() runs.
		topicList.clear();
		this.notifyDataSetChanged();
		super.clear();
	}
	
	public class TopicViewHolder{
		public CommonTextView topic_name;
		public CommonTextView topic_note;
		public TextView topic_reply; //评论
		public TextView topic_time; //时间
		public TextView topic_view; //浏览
	}

	@Override
	public int getCount() {
		return this.topicList.size();
	}

	@Override
	public Object getItem(int position) {
		return this.topicList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) { 
		TopicViewHolder vvHolder = null;
		if(convertView != null){
			vvHolder = (TopicViewHolder) convertView.getTag();
			// A TextView has no holder tag, so it is returned untouched before topicList is read.
			if(convertView instanceof TextView) return convertView;
		}else{
			vvHolder = new TopicViewHolder();
			convertView = LayoutInflater.from(ctx).inflate(R.layout.item_news_topic, null);
			vvHolder.topic_name = (CommonTextView) convertView.findViewById(R.id.topic_name);
			vvHolder.topic_note = (CommonTextView) convertView.findViewById(R.id.topic_note);
			vvHolder.topic_reply = (TextView) convertView.findViewById(R.id.topic_reply);
			vvHolder.topic_time = (TextView) convertView.findViewById(R.id.topic_time);
			vvHolder.topic_view = (TextView) convertView.findViewById(R.id.topic_view);
			convertView.setTag(vvHolder);
		}
		
		TopicEntity dto = this.topicList.get(position);
		
		vvHolder.topic_name.setTitleText(dto.getTopicTitle());
		vvHolder.topic_note.setTitleText(dto.getSummary());
		
		vvHolder.topic_time.setText(dto.getCreateTime());
		vvHolder.topic_reply.setText(String.valueOf(dto.getReplyNum()));
		vvHolder.topic_view.setText(String.valueOf(dto.getBrowseNum()));
		
		// Tagging the title view with the bound entity lets code that holds the view get its topic
		// without knowing the position.
		vvHolder.topic_name.setTag(dto);
		
		return convertView;
	}

}
