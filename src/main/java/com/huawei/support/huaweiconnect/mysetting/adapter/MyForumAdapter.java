/*
 * Shows MyForum topics as item_myforum rows and lets callers append to, clear or shrink the list.
 * The list comes from the constructor, or is a new empty ArrayList when null is passed, and
 * getList hands out that same live list. getView reuses or builds a MyForumViewHolder, then fills
 * the title, space name, time, poster name and counts. It then decodes the numeric topic type into
 * the visibility of three icons with topicTypeRender, before setMaxTitleWidth sets the title
 * padding. The adapter also serves as an IDialogContext and creates its MPDialogFactory on the
 * first request.
 */
package com.huawei.support.huaweiconnect.mysetting.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.huawei.mjet.widget.dialog.IDialogContext;
import com.huawei.mjet.widget.dialog.MPDialogFactory;
import com.huawei.support.huaweiconnect.R;
import com.huawei.support.huaweiconnect.common.dialog.BadgeUtils;
import com.huawei.support.huaweiconnect.common.dialog.LogUtil;
import com.huawei.support.huaweiconnect.common.dialog.StringUtils2;
import com.huawei.support.huaweiconnect.common.component.CommonTextView;
import com.huawei.support.huaweiconnect.mysetting.entity.MyForum;

import java.util.ArrayList;
import java.util.List;

public class MyForumAdapter extends BaseAdapter implements IDialogContext {
	private Context context;
	private List<MyForum> data = null;
	/**
	 * 弹出框容器
	 */
	private MPDialogFactory dialogFactory;
	private LogUtil logUtil = LogUtil.getIns(MyForumAdapter.class);
	public MyForumAdapter(List<MyForum> myForumList_t, Context context) {
		this.context = context;
		if (myForumList_t == null) {
			data = new ArrayList<MyForum>();
		} else {
			data = myForumList_t;
		}
		
		// The TextView has no tag, so getView returns it at the instanceof check without binding
		// any data.
		getView(0, new TextView(context),null);
	}

	/**
	 * 先动态计算标题宽度
	 */
	private void setMaxTitleWidth(TextView title, View img, View attached, View video) {
		// Sums a right padding from whichever type icons are visible and applies it with zero
		// left, top and bottom padding. It reads the visibilities set by topicTypeRender, so it
		// has to run after that call.
		int fontSz = 0;
		if (img.getVisibility() == View.VISIBLE) {
			fontSz += 0;
		}
		if (attached.getVisibility() == View.VISIBLE) {
			fontSz += 0;
		}
		if (video.getVisibility() == View.VISIBLE) {
			fontSz += 0;
		}
		title.setPadding(0, 0, fontSz, 0);
	}
	
	/**
	 * Reads the type as decimal digits: the ones digit drives the video icon, the tens digit the
	 * image icon and the hundreds digit the attachment icon. Each icon is shown when its digit is
	 * above 0. For 110, 110 % 10 = 0 hides video, 11 % 10 = 1 shows the image icon, and 1 % 10 = 1
	 * shows the attachment icon. Digits past the hundreds are ignored, and a negative code hides
	 * all three because Java's % keeps the sign.
	 */
	private void topicTypeRender(int topicType,ImageView topicTypeAttached, ImageView topicTypeVideo, ImageView topicTypeImg) {
		int v = topicType/10;
		if (topicType%10>0) {
			topicTypeVideo.setVisibility(View.VISIBLE);
		}else{
			topicTypeVideo.setVisibility(View.GONE);
		}
		if (v%10>0) {
			topicTypeImg.setVisibility(View.VISIBLE);
		}else{
			topicTypeImg.setVisibility(View.GONE);
		}
		v=v/10;
		if (v%10>0) {
			topicTypeAttached.setVisibility(View.VISIBLE);
		}else{
			topicTypeAttached.setVisibility(View.GONE);
		}
		
	}
	
	/**
	 * Appends the new page to the end of the shared list and refreshes.
	 */
	public void add(List<MyForum> datalist) {
		data.addAll(datalist);
		notifyDataSetChanged();
	}

	public void cleanData() {
		data.clear();
		notifyDataSetChanged();
	}
	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public MPDialogFactory getDialogFactory() {
		if (null == dialogFactory) {
			dialogFactory = new MPDialogFactory();
		}
		return dialogFactory;
	}

	@Override
	public Object getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0, so ids cannot tell rows apart.
		return 0;
	}
	
	/**
	 * Returns the live backing list, not a copy; changes made through it are not redrawn until a
	 * data-set change is signalled.
	 */
	public List<MyForum> getList() {
		return data;
	} 
	
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		MyForumViewHolder holder = null;
		if (convertView != null) {
			holder = (MyForumViewHolder) convertView.getTag();
			// Views that are not inflated rows are handed back unchanged.
			if (convertView instanceof TextView) {
			    return convertView;
            }
		} else {
			// Inflated with a null parent, so the row is not attached here.
			convertView = LayoutInflater.from(context).inflate(R.layout.item_myforum, null);
			holder = new MyForumViewHolder();
			holder.title = (CommonTextView) convertView.findViewById(R.id.topic_name);// 标题
			holder.groupSpace_name = (CommonTextView)convertView.findViewById(R.id.topic_creater);// 标题类别
			holder.topic_time = (TextView) convertView.findViewById(R.id.topic_creater_date);// 创建时间
			// 以下为属性标识
			holder.bbsTopicImg = (ImageView) convertView.findViewById(R.id.groupspace_topic_img);
			holder.bbsTopicTypeAttached = (ImageView) convertView.findViewById(R.id.groupspace_topic_attached);
			// 视频标识
			holder.bbsTopicVideo = (ImageView) convertView.findViewById(R.id.groupspace_topic_video);
			holder.topic_username=(TextView) convertView.findViewById(R.id.topic_username);// 创建人
			holder.topic_browse = (TextView) convertView.findViewById(R.id.topic_browse);// 查看人数
			// 回复
			holder.topic_reply = (TextView) convertView.findViewById(R.id.topic_reply);// 回复人数
			convertView.setTag(holder);
		} 
		MyForum myForum = data.get(position);
		BadgeUtils.setBag(context , holder.topic_username , myForum.getUserIdentifierLogo());
		holder.title.setTitleText(myForum.getTopicTitle());// 标题
		holder.topic_time.setText(myForum.getCreateTime().trim());// 创建时间
		
		// Clears only the right padding of the space name and keeps the other three sides as they
		// are.
		holder.groupSpace_name.setPadding(holder.groupSpace_name.getPaddingLeft(), holder.groupSpace_name.getPaddingTop(),0, holder.groupSpace_name.getPaddingBottom());
		holder.groupSpace_name.setTitleText(myForum.getGroupSpaceName());// 标题类别
		// 显示名称优先级别
		String showNickName = myForum.getNickname();
		// The nickname wins when it is not blank; otherwise the user name is shown.
		if (StringUtils2.isNoBlankAndNullStr(showNickName)) {
			holder.topic_username.setText(myForum.getNickname());
		} else {
			holder.topic_username.setText(myForum.getUserName());
		}
		holder.topic_browse.setText(myForum.getBrowseNum());// 浏览
		holder.topic_reply.setText(myForum.getReplyNum());// 回复
		// 根据主题类型设置附件/视频/图片标识
		String topicTypeStr = myForum.getTopicType();
		// Stays 0 when the type is missing or is not an integer, which hides all three icons.
		int tyCode = 0;
		try {
			tyCode=Integer.parseInt(topicTypeStr);
		} catch (NumberFormatException e) {
			logUtil.d("public View getView: NumberFormatException");
		}
		topicTypeRender(tyCode,holder.bbsTopicTypeAttached,holder.bbsTopicVideo,holder.bbsTopicImg);
		// Stores the bound MyForum on the title view and the row position on the space-name view,
		// so they can be read back from those views.
		holder.title.setTag(myForum);
		holder.groupSpace_name.setTag(position);
		setMaxTitleWidth(holder.title, holder.bbsTopicImg, holder.bbsTopicTypeAttached, holder.bbsTopicVideo);
		return convertView;
	}
	
	/**
	 * Removes by index and shifts later items down by one; an index outside the list throws.
	 */
	public void remove(int position) {
		data.remove(position);
		notifyDataSetChanged();
	}

	/**
	 * 对应Item中控件的ViewHolder.
	 *
	 */
	public class MyForumViewHolder {
		public CommonTextView title = null;
	    public CommonTextView groupSpace_name = null;
		public TextView topic_time = null;
		public ImageView bbsTopicImg = null;
		public ImageView bbsTopicTypeAttached = null;
		public ImageView bbsTopicVideo = null;
		public TextView topic_username;
		public TextView topic_browse;
		public TextView topic_reply;
	}
}
