/*
 * Shows topic search results, each row with a title, group space name, author, reply and browse
 * counts and a time. The first case-insensitive match of the search key in the title is coloured.
 * The key is set through setKey and read only at bind time, and results are changed through clear
 * and appendList. Tapping a row opens that topic through OpenTopicListener, which reads the
 * package-visible context.
 */
package com.huawei.support.huaweiconnect.bbs.adapter;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.huawei.support.huaweiconnect.R;
import com.huawei.support.huaweiconnect.bbs.entity.TopicEntity;
import com.huawei.support.huaweiconnect.common.dialog.StringUtils2;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class TopicAdapter extends BaseAdapter {
	
	Context context;
	
	private List<TopicEntity> dataList = new ArrayList<TopicEntity>();
	
	private String key;
	
	
	public TopicAdapter(Context context , List<TopicEntity> dataList ){
		this.context = context;
		if(dataList != null){
			this.dataList = dataList;
		}
		// The TextView argument hits getView's early return, so this call inflates nothing and
		// does not read dataList.
		getView(0, new TextView(context), null);
	}

	@Override
	public int getCount() {
		return (dataList == null) ? 0 : dataList.size();
	}

	@Override
	public Object getItem(int arg0) {
		return dataList.get(arg0);
	}

	@Override
	public long getItemId(int arg0) {
		return arg0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TopicSearchViewHolder holder = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_topic_search, null);
			holder = new TopicSearchViewHolder();

			holder.topicTitle = (TextView) convertView
					.findViewById(R.id.topicTitle);
			holder.groupspaceTile = (TextView) convertView
					.findViewById(R.id.groupspaceTile);
			holder.topicUser = (TextView) convertView
					.findViewById(R.id.topicUser);
			holder.topicBrowse = (TextView) convertView
					.findViewById(R.id.topic_browse);
			holder.topicReply = (TextView) convertView
					.findViewById(R.id.topic_reply);
			holder.createTime = (TextView) convertView
					.findViewById(R.id.createTime);
			holder.topicContent = (TextView) convertView
					.findViewById(R.id.topicContent);
			convertView.setTag(holder);
		} else {
			holder = (TopicSearchViewHolder) convertView.getTag();
			if (convertView instanceof TextView) {
				return convertView;
			}
		}

		TopicEntity entity = dataList.get(position);
		SpannableString ss = new SpannableString(entity.getTopicTitle());
		if(StringUtils2.isNoBlank(key)){
			// Both strings are lowercased with the default locale, and only the first occurrence
			// is found. For example, title "Hello World" with key "world" gives i = 6, so the span
			// covers 6 to 11.
			int i = entity.getTopicTitle().toLowerCase(Locale.getDefault()).indexOf(key.toLowerCase(Locale.getDefault()));
			if(i!= -1){
				// The span is exclusive at both ends, so text inserted at its edges does not take
				// the colour.
				ss.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.index_group_tip)), i, i+key.length(),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
		}
		holder.topicTitle.setText(ss);
		holder.topicUser.setText(entity.getUserName());
		holder.groupspaceTile.setText(entity.getGroupSpaceName());
		holder.topicReply.setText(entity.getReplyNum()+"");
		holder.topicBrowse.setText(entity.getBrowseNum()+"");
		holder.createTime.setText(entity.getCreateTime());
		// The content view is hidden in every row, so this layout shows no topic body here.
		holder.topicContent.setVisibility(View.GONE);
		// The listener is attached to the whole row, so a tap anywhere on it opens the bound
		// topic.
		convertView.setOnClickListener(new OpenTopicListener(this, entity));
		return convertView;
	}
	
	public void appendList(List<TopicEntity> addList) {
		dataList.addAll(addList);
		notifyDataSetChanged();
	}
	
	public void clear() {
		dataList.clear();
		notifyDataSetChanged();
	}
	
	/**
	 * No notify is sent; the new key is applied as rows are next bound.
	 */
	public void setKey(String key){
		this.key = key;
	}
	public class TopicSearchViewHolder {
		public TextView topicTitle;
		public TextView groupspaceTile;
		public TextView topicUser;
		public TextView topicBrowse;
		public TextView topicReply;
		public TextView createTime;
		public TextView topicContent;
	}

}
