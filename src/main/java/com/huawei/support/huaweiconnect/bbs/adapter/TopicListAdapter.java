/*
 * List adapter for topic rows that shows each TopicEntity's title, author with badge, category,
 * date, view and reply counts, plus flag icons for hot, good and top topics and for three
 * topic-type flags. The list passed in is held by reference; add, addNew and cleanData change it
 * in place and call notifyDataSetChanged, while setList only swaps the reference. getView reuses
 * the holder kept in each row's tag and returns TextView views untouched.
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
import com.huawei.support.huaweiconnect.common.dialog.BadgeUtils;

import java.util.List;

public class TopicListAdapter extends ClearBaseAdapter {
	/** 上下文 */
	private Context ctx;

	/** 数据 */
	private List<TopicEntity> list;

	/**
	 * <p>构造函数</p>
	 * @param ctx Context
	 * @param list List<TopicEntity>
	 */
	public TopicListAdapter(Context ctx, List<TopicEntity> list) {
		this.ctx = ctx;
		this.list = list;

		// getView returns a TextView at once, before list is read, so construction works with an
		// empty list.
		getView(0, new TextView(ctx), null);
	}

	/**
	 * <p>类型渲染</p>
	 * @param topicType String
	 * @param topicTypeKnow ImageView
	 * @param topicTypeVideo ImageView
	 * @param topicTypePic ImageView
	 * @return void
	 */
	private void topicTypeRender(String topicType, ImageView topicTypeKnow, ImageView topicTypeVideo, ImageView topicTypePic) {
		// topicType is read as a string of '1' flags by index: index 0 controls the first
		// ImageView, index 1 the third and index 2 the second; a missing index or any other
		// character hides it. E.g. "101" shows the first and second, "01" shows only the third,
		// and null hides all three.
		if (null != topicType && topicType.length() > 2 && "1".equals(String.valueOf(topicType.charAt(2)))) {
			topicTypeVideo.setVisibility(View.VISIBLE);
		} else {
			topicTypeVideo.setVisibility(View.GONE);
		}

		if (null != topicType && topicType.length() > 1 && "1".equals(String.valueOf(topicType.charAt(1)))) {
			topicTypePic.setVisibility(View.VISIBLE);
		} else {
			topicTypePic.setVisibility(View.GONE);
		}

		if (null != topicType && topicType.length() > 0 && "1".equals(String.valueOf(topicType.charAt(0)))) {
			topicTypeKnow.setVisibility(View.VISIBLE);
		} else {
			topicTypeKnow.setVisibility(View.GONE);
		}
	}

	/**
	 * <p>添加数据</p>
	 * @param newlist List<TopicEntity>
	 * @return void
	 */
	public void add(List<TopicEntity> newlist) {
		// newlist must not be null, since addAll throws on null.
		this.list.addAll(newlist);
		notifyDataSetChanged();
	}

	/**
	 * <p>添加新的主题</p>
	 * @param newlist List<TopicEntity>
	 * @return void
	 */
	public void addNew(List<TopicEntity> newlist) {
		// New topics go above the current ones in their given order, so existing positions shift
		// by newlist.size().
		this.list.addAll(0, newlist);
		notifyDataSetChanged();
	}

	/**
	 * <p>清空数据</p>
	 * @return void
	 */
	public void cleanData() {
		this.list.clear();
		notifyDataSetChanged();

		// The data list is emptied and observers are notified before the superclass clear runs.
		super.clear();
	}

	@Override
	public int getCount() {
		return this.list.size();
	}

	@Override
	public Object getItem(int position) {
		return this.list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * <p>获得列表</p>
	 * @return List<TopicEntity>
	 */
	public List<TopicEntity> getList() {
		// Returns the live list; edits made through it do not notify observers.
		return list;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TopicViewHolder viewHolder;

		if (null != convertView) {
			viewHolder = (TopicViewHolder) convertView.getTag();

			if (convertView instanceof TextView) {
				return convertView;
			}
		} else {
			viewHolder = new TopicViewHolder();
			convertView = LayoutInflater.from(ctx).inflate(R.layout.item_groupspace_topic, null);

			viewHolder.topic_name = (CommonTextView) convertView.findViewById(R.id.topic_name);
			viewHolder.topic_creater = (TextView) convertView.findViewById(R.id.tv_creator);
			viewHolder.category = (TextView) convertView.findViewById(R.id.tv_category);
			viewHolder.view_date = (TextView) convertView.findViewById(R.id.iv_view_date);
			viewHolder.view_num = (TextView) convertView.findViewById(R.id.iv_view_num);
			viewHolder.reply_num = (TextView) convertView.findViewById(R.id.iv_reply_num);

			viewHolder.groupspace_topic_img = (ImageView) convertView.findViewById(R.id.groupspace_topic_img);
			viewHolder.groupspace_topic_attached = (ImageView) convertView.findViewById(R.id.groupspace_topic_attached);
			viewHolder.groupspace_topic_video = (ImageView) convertView.findViewById(R.id.groupspace_topic_video);

			viewHolder.groupspace_topic_hot = (ImageView) convertView.findViewById(R.id.groupspace_topic_hot);
			viewHolder.ic_groupspace_topic_top = (ImageView) convertView.findViewById(R.id.ic_groupspace_topic_top);
			viewHolder.ic_groupspace_topic_good = (ImageView) convertView.findViewById(R.id.ic_groupspace_topic_good);

			convertView.setTag(viewHolder);
		}

		TopicEntity entity = list.get(position);
		viewHolder.topic_name.setTitleText(entity.getTopicTitle());
		viewHolder.topic_creater.setText(entity.getUserName());
		viewHolder.category.setText(entity.getCategory());
		// The whole entity is tagged on the title view so it can be read back from that view
		// later.
		viewHolder.topic_name.setTag(entity);

		viewHolder.view_date.setText(entity.getDateline());
		// Appending an empty string turns the counts into Strings so setText shows them as text.
		viewHolder.view_num.setText(entity.getBrowseNum() + "");
		viewHolder.reply_num.setText(entity.getReplyNum() + "");

		BadgeUtils.setBag(ctx, viewHolder.topic_creater, entity.getUserIdentifierLogo());

        // Each flag icon is set both ways on every bind, since a recycled row may still show the
        // previous topic's icons.
        if (!entity.isHot()) {
            viewHolder.groupspace_topic_hot.setVisibility(View.GONE);
        } else {
            viewHolder.groupspace_topic_hot.setVisibility(View.VISIBLE);
        }
        if (!entity.isGood()) {
            viewHolder.ic_groupspace_topic_good.setVisibility(View.GONE);
        } else {
            viewHolder.ic_groupspace_topic_good.setImageResource(R.drawable.ic_groupspace_topic_good_flags);
            viewHolder.ic_groupspace_topic_good.setVisibility(View.VISIBLE);
        }
        if (!entity.isTop()) {
            viewHolder.ic_groupspace_topic_top.setVisibility(View.GONE);
        } else {
            viewHolder.ic_groupspace_topic_top.setImageResource(R.drawable.ic_groupspace_topic_top_flags);
            viewHolder.ic_groupspace_topic_top.setVisibility(View.VISIBLE);
        }

		// The attached icon fills the first slot of topicTypeRender, the video icon the second and
		// the picture icon the third.
		topicTypeRender(entity.getTopicType(), viewHolder.groupspace_topic_attached, viewHolder.groupspace_topic_video,
		        viewHolder.groupspace_topic_img);
		return convertView;
	}

	/**
	 * <p>设置数据</p>
	 * @param list List<TopicEntity>
	 * @return void
	 */
	public void setList(List<TopicEntity> list) {
		// Replaces the list reference without notifying observers, so rows change only after the
		// next notifyDataSetChanged; later add, addNew and cleanData calls act on the new list.
		this.list = list;
	}

	/** 主题渲染器 */
	public class TopicViewHolder {
		public ImageView groupspace_topic_img;
		public ImageView groupspace_topic_attached;
		public ImageView groupspace_topic_video;
		public ImageView groupspace_topic_hot;
		public ImageView ic_groupspace_topic_top;
		public ImageView ic_groupspace_topic_good;
		public CommonTextView topic_name;
		public TextView topic_creater;
		public TextView category;
		public TextView view_date;
		public TextView view_num;
		public TextView reply_num;
	}
}
