/*
 * Lists topics, each row with a title, summary, time, and reply and browse counts, and keeps the
 * caller's list by reference. New pages go to the end through add and to the front through addNew;
 * cleanData empties the list and notifies before calling the superclass's clear. setList swaps in
 * a list without notifying, and getList returns the live list.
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

public class NewsTopicAdapter extends ClearBaseAdapter {
	private List<TopicEntity> topicList;

	private Context ctx;

	public NewsTopicAdapter(Context context,List<TopicEntity> topic_list) {
		super();
		this.ctx = context;
		this.topicList = topic_list;
		// A TextView convertView takes getView's early return, so this call reads nothing from
		// topicList.
		getView(0, new TextView(context), null);
	}

	public void add(List<TopicEntity> list) {
		this.topicList.addAll(list);

		notifyDataSetChanged();
	}
	
	public void addNew(List<TopicEntity> list) {
		// Inserting at index 0 keeps the batch's own order; adding [a, b] to [c] gives [a, b, c].
		this.topicList.addAll(0,list);

		notifyDataSetChanged();
	}


	public void cleanData() {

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
		return position;
	}

	public List<TopicEntity> getList() {
		return topicList;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		TopicViewHolder holder = null;

		if (convertView != null) {
			holder = (TopicViewHolder) convertView.getTag();
			if (convertView instanceof TextView) {
				return convertView;
			}
		} else {
			holder = new TopicViewHolder();
			convertView = LayoutInflater.from(ctx).inflate(
					R.layout.item_news_topic, null);

			holder.topic_name =  (CommonTextView) convertView
					.findViewById(R.id.topic_name);

			holder.topic_note = (CommonTextView) convertView
					.findViewById(R.id.topic_note);
			holder.topic_reply = (TextView) convertView
					.findViewById(R.id.topic_reply);
			holder.topic_time = (TextView) convertView
					.findViewById(R.id.topic_time);
			holder.topic_view = (TextView) convertView
					.findViewById(R.id.topic_view);

			convertView.setTag(holder);

		}

		TopicEntity item = topicList.get(position);

		holder.topic_name.setTitleText(item.getTopicTitle());
		holder.topic_note.setTitleText(item
				.getSummary());

		holder.topic_time.setText(item.getCreateTime());
		holder.topic_reply.setText(String.valueOf(item.getReplyNum()));
		holder.topic_view.setText(String.valueOf(item.getBrowseNum()));
		// The row's title view carries its TopicEntity as a tag, so code holding that view can
		// recover the topic.
		holder.topic_name.setTag(item);


		return convertView;
	}

	/**
	 * No notify is sent, so the new list appears only on the next refresh.
	 */
	public void setList(List<TopicEntity> list) {
		this.topicList = list;
	}

	public class TopicViewHolder {

		public CommonTextView topic_name;
		public CommonTextView topic_note;
		public TextView topic_reply;
		public TextView topic_time;
		public TextView topic_view;

	}
	
}
