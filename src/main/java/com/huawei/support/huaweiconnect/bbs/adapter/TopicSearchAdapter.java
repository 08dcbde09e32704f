/*
 * Feeds topic search results into an Android list view, binding each topic to a row inflated from
 * item_topic_search and coloring the first case-insensitive match of the current search key in its
 * title. The caller sets the key with setKey, then resets or extends the rows through clear and
 * appendList, each of which calls notifyDataSetChanged so the list redraws. Tapping a row starts
 * BBSTopicDetailActivity with the bound topic as the "topicData" extra.
 */
package com.huawei.support.huaweiconnect.bbs.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.huawei.support.huaweiconnect.R;
import com.huawei.support.huaweiconnect.bbs.entity.TopicEntity;
import com.huawei.support.huaweiconnect.bbs.ui.BBSTopicDetailActivity;
import com.huawei.support.huaweiconnect.common.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class TopicSearchAdapter extends BaseAdapter{
    private List<TopicEntity> dataList = new ArrayList<TopicEntity>();
    private Context context;
    private String key;

    /**
     * The given list is stored, not copied, so clear and appendList change the caller's list; a
     * null list keeps the empty one.
     */
    public TopicSearchAdapter(Context context,List<TopicEntity> data) {
        this.context = context;
        if(data != null)
            dataList = data;
        // A TextView passed as convertView makes getView return at once, so this call inflates and
        // binds nothing.
        getView(0, new TextView(context), null);
    }

    /**
     * Takes effect on rows bound after the next redraw; a key that StringUtils.isNoBlank rejects
     * leaves titles uncolored.
     */
    public void setKey(String key){
        this.key = key;
    }

    @Override
    public int getCount() {
        return dataList != null ? dataList.size() : 0;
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
    public View getView(int position,View convertView, ViewGroup parent) {
    	ViewHolder viewHolder = null;
    	// A new row looks up its child views once and caches them in a ViewHolder tag; recycled
    	// rows reuse that tag.
    	if(convertView == null){
    		convertView = LayoutInflater.from(context).inflate(R.layout.item_topic_search, null);
    		viewHolder = new ViewHolder();
    		viewHolder.memberLogo=(ImageView) convertView.findViewById(R.id.memberLogo);
        	viewHolder.topicTitle=(TextView) convertView.findViewById(R.id.topicTitle);
        	viewHolder.topicUser=(TextView) convertView.findViewById(R.id.topicUser);
        	viewHolder.goodNum=(TextView) convertView.findViewById(R.id.goodNum);
        	viewHolder.createTime=(TextView) convertView.findViewById(R.id.createTime);
        	viewHolder.topicContent=(TextView) convertView.findViewById(R.id.topicContent);
        	convertView.setTag(viewHolder);
    	}else{
    		viewHolder = (ViewHolder) convertView.getTag();
    		// A TextView passed in, as the constructor does, is returned unchanged before any data
    		// is bound.
    		if(convertView instanceof TextView){
    			return convertView;
    		}
    	}
    	final TopicEntity entity = dataList.get(position);
    	// The avatar view is hidden on every bind, so no row shows it.
    	viewHolder.memberLogo.setVisibility(View.GONE);
    	SpannableString ss = new SpannableString(entity.getTopicTitle());
        if(StringUtils.isNoBlank(key)){
        	// Both sides are lowercased so the match ignores case; for title "Router Setup" and
        	// key "set", start is 7 and end is 10, coloring "Set". Only the first occurrence is
        	// colored.
        	int start = entity.getTopicTitle().toLowerCase(Locale.getDefault()).indexOf(key.toLowerCase(Locale.getDefault()));
        	if(start != -1){
	            int end = start + key.length();
	            ss.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.index_group_tip)),start,end,Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        	}
        }
        viewHolder.topicTitle.setText(ss); // 标题
        
        viewHolder.topicUser.setText(new StringBuilder(context.getResources().getString(R.string.bbs_topic_author)).append(entity.getUserName()).toString());
        viewHolder.goodNum.setText(new StringBuilder(context.getResources().getString(R.string.bbs_topic_good)).append(entity.getGoodNum()).toString());
        viewHolder.createTime.setText(new StringBuilder(context.getResources().getString(R.string.bbs_topic_time)).append(entity.getCreateTime()).toString());
        viewHolder.topicContent.setText(new StringBuilder(context.getResources().getString(R.string.bbs_topic_intro)).append(entity.getContent()).toString());
        // The listener is replaced on each bind so a recycled row opens the topic it now shows,
        // not the one it showed before.
        convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, BBSTopicDetailActivity.class);
				intent.putExtra("topicData", entity);
				context.startActivity(intent);
			}
		});
    	
        return convertView;
    }

    public class ViewHolder {
        public ImageView memberLogo; //用户logo
        public TextView topicTitle;//话题标题
        public TextView topicUser;//话题所属用户
        public TextView goodNum;//点赞
        public TextView createTime; //话题发表时间
        public TextView topicContent; //话题描述
    }
    
    public void clear(){
    	dataList.clear();
	    notifyDataSetChanged();
    }
    
    /**
     * aList must not be null, since addAll is called on it directly.
     */
    public void appendList(List<TopicEntity> aList) {
        dataList.addAll(aList);
        notifyDataSetChanged();
    }
}
