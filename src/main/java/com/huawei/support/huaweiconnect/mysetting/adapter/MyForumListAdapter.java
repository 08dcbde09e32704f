/*
 * Binds a list of MyForum records to rows of the item_myforum layout. getView inflates a row once
 * and caches its child views in a ViewHolder kept as the row's tag. On each bind it fills the text
 * fields, turns the numeric topic type into icon visibility through topicTypeRender, and then sets
 * the title's right padding from those icons in setMaxTitleWidth, so the two helpers must run in
 * that order. The backing list is held by reference; add, cleanData and remove change it and call
 * notifyDataSetChanged so the list redraws. One dialog factory is created lazily and reused.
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
import com.huawei.support.huaweiconnect.common.component.CommonTextView;
import com.huawei.support.huaweiconnect.common.utils.LogUtils;
import com.huawei.support.huaweiconnect.common.utils.StringUtils;
import com.huawei.support.huaweiconnect.common.utils.UserRightImageUtils;
import com.huawei.support.huaweiconnect.mysetting.entity.MyForum;

import java.util.ArrayList;
import java.util.List;

public class MyForumListAdapter extends BaseAdapter implements IDialogContext{

	private Context context;
	
	/**
	 * Never null after construction: a null argument is replaced by a new empty ArrayList,
	 * otherwise the caller's list object itself is kept, so changes made through either reference
	 * are seen by both.
	 */
	private List<MyForum> data=null;
	
	private MPDialogFactory dialogFactory;
	
	private final LogUtils logUtil = LogUtils.getIns(MyForumListAdapter.class);;
	
	public MyForumListAdapter(List<MyForum> data, Context context) {
		this.context = context;
		if (data == null) {
			this.data = new ArrayList<MyForum>();

		} else {
			this.data = data;
		}
		// A plain TextView passed as the recycled view takes getView's early return, so this call
		// reads no item and works even when the list is empty.
		getView(0, new TextView(context), null);
	}
	
	public List<MyForum> getList() {
        return data;
    }
	
	/**
	 * Appends the batch after the existing rows, keeping its order, then redraws.
	 */
	public void add(List<MyForum> videoList) {
        data.addAll(videoList);
        notifyDataSetChanged();
    }
	
	/**
     * 清空数据
     */
    public void cleanData() {
        data.clear();
        notifyDataSetChanged();
    }
    
    /**
     * 移除某项内容的数据
     */
    public void remove(int position) {
        // position must lie in 0..getCount()-1 or List.remove throws; later rows shift down by
        // one.
        data.remove(position);
        notifyDataSetChanged();
    }
    
	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public Object getItem(int location) {
		return data.get(location);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0, so item ids cannot tell rows apart.
		return 0;
	}

	@Override
	public View getView(int position, View convertView,
            ViewGroup parent) {
	    ViewHolder viewHolder;
		// Inflation and the findViewById lookups happen only for a fresh row; a recycled row
		// brings its ViewHolder back through its tag.
		if( convertView == null){
		    convertView = LayoutInflater.from(this.context).inflate(R.layout.item_myforum, null);
		    viewHolder = new ViewHolder();
	        viewHolder.title = (CommonTextView) convertView.findViewById(R.id.topic_name);
	        viewHolder.groupSpace_name = (CommonTextView) convertView.findViewById(R.id.topic_creater);
	        viewHolder.topic_time = (TextView) convertView.findViewById(R.id.topic_creater_date);
	        viewHolder.bbsTopicImg = (ImageView) convertView.findViewById(R.id.groupspace_topic_img);
	        viewHolder.bbsTopicTypeAttached = (ImageView) convertView.findViewById(R.id.groupspace_topic_attached);
	        viewHolder.bbsTopicVideo = (ImageView) convertView.findViewById(R.id.groupspace_topic_video);
	        viewHolder.topic_username = (TextView) convertView.findViewById(R.id.topic_username);
	        viewHolder.topic_browse = (TextView) convertView.findViewById(R.id.topic_browse);
	        viewHolder.topic_reply = (TextView) convertView.findViewById(R.id.topic_reply);
	        convertView.setTag(viewHolder);  
		}else{
		    viewHolder = (ViewHolder) convertView.getTag();
		    // A TextView carries no holder (its tag is null) and is handed back unchanged; this is
		    // the path the constructor's call takes.
		    if (convertView instanceof TextView) {
		        return convertView;
		    }
		}
			
		MyForum myForum = data.get(position);
		UserRightImageUtils.setBag(context, viewHolder.topic_username,myForum.getUserIdentifierLogo());
		viewHolder.title.setTitleText(myForum.getTopicTitle());
		// getCreateTime must be non-null, since trim is called on it directly.
		viewHolder.topic_time.setText(myForum.getCreateTime().trim());
		// Only the right padding is cleared to 0; left, top and bottom are read back from the view
		// so they stay as the layout set them.
		viewHolder.groupSpace_name.setPadding(viewHolder.groupSpace_name.getPaddingLeft(), viewHolder.groupSpace_name.getPaddingTop(), 0, viewHolder.groupSpace_name.getPaddingBottom());
		viewHolder.groupSpace_name.setTitleText(myForum.getGroupSpaceName());
		// Shows the nickname when StringUtils finds it non-blank, otherwise the user name.
		viewHolder.topic_username.setText(StringUtils.isNoBlankAndNullStr(myForum.getNickname())?myForum.getNickname():myForum.getUserName());
		viewHolder.topic_browse.setText(myForum.getBrowseNum());
		viewHolder.topic_reply.setText(myForum.getReplyNum());
		
		String topicType = myForum.getTopicType();
        // A topic type that is not a whole number, null included, leaves this at 0, which hides
        // every icon.
        int nTopicType = 0;
        try {
            nTopicType = Integer.parseInt(topicType);
        } catch (NumberFormatException e) {
            logUtil.d("public View getView: NumberFormatException");
        }
        topicTypeRender(nTopicType,viewHolder.bbsTopicTypeAttached,viewHolder.bbsTopicVideo,viewHolder.bbsTopicImg);
		
		// The item and the row index are set as tags on every bind, so a recycled row never keeps
		// the values of the row it showed before.
		viewHolder.title.setTag(myForum);
		viewHolder.groupSpace_name.setTag(position);
		// Must follow topicTypeRender, because the padding is computed from the visibility it has
		// just set.
		setMaxTitleWidth(viewHolder.title, viewHolder.bbsTopicImg, viewHolder.bbsTopicTypeAttached, viewHolder.bbsTopicVideo);
		return convertView;
	}
	/**
     * 设置帖子标题右侧内边距，为每个可见的图标预留空间
     * @param firstTitle
     * @param bbsTopicImg
     * @param bbsTopicTypeAttached
     * @param bbsTopicVideo
     */
    private void setMaxTitleWidth(  TextView firstTitle, View bbsTopicImg,  View bbsTopicTypeAttached,
    		View bbsTopicVideo   ) {
        // Right padding is one setting_padding dimension per visible icon: with image and video
        // shown and attachment hidden it is 2 × padding; with none shown it is 0.
        int padding   =  (int) context.getResources().getDimension(R.dimen.setting_padding);
        int bbsTopicImgWidth = 0;
        if(bbsTopicImg.getVisibility() == View.VISIBLE){
        	bbsTopicImgWidth = bbsTopicImgWidth + padding;
        }
        if(bbsTopicTypeAttached.getVisibility() == View.VISIBLE){
        	bbsTopicImgWidth = bbsTopicImgWidth + padding;
        }
        if(bbsTopicVideo.getVisibility() == View.VISIBLE){
        	bbsTopicImgWidth = bbsTopicImgWidth + padding;
        }
        // Left, top and bottom padding of the title are reset to 0 on every call.
        firstTitle.setPadding(0,0,bbsTopicImgWidth,0);
    }
	
	/**
	 * Child views of one inflated row, looked up once and stored as the row's tag so rebinding
	 * skips findViewById.
	 */
	public class ViewHolder {
		public CommonTextView title = null;

		public CommonTextView groupSpace_name = null;

		public TextView topic_time = null;
		
		public ImageView bbsTopicImg=null;// 带图
		
		public ImageView bbsTopicTypeAttached=null;// 附件

		public ImageView bbsTopicVideo=null;// 视频
		
		public TextView topic_username = null;
		
		public TextView topic_browse = null;
		
		public TextView topic_reply = null;
	}

	@Override
	public MPDialogFactory getDialogFactory() {
		// Created on the first request and reused for every later call.
		if (dialogFactory == null) {
			dialogFactory = new MPDialogFactory();
		}
		return dialogFactory;
	}
	/**
	 * 按帖子类型的个位、十位、百位分别显示视频、图片、附件图标
	 * @param bbsTopicTypeAttached
	 * @param bbsTopicVideo
	 * @param bbsTopicImg
	 */
	private void topicTypeRender(int type,  ImageView bbsTopicTypeAttached,  ImageView bbsTopicVideo,  ImageView bbsTopicImg   ) {
        // Each decimal digit of type switches one icon: for 101 the ones digit 1 shows video, the
        // tens digit 0 hides image and the hundreds digit 1 shows attachment. Digits above
        // hundreds are ignored, and a negative type gives non-positive digits, so all icons are
        // hidden.
        int videoUrl = type % 10;
        if (videoUrl > 0) {
        	bbsTopicVideo.setVisibility(View.VISIBLE);
        } else {
        	bbsTopicVideo.setVisibility(View.GONE);
        }

        int imgUrl = (type / 10) % 10;
        if (imgUrl > 0) {
        	bbsTopicImg.setVisibility(View.VISIBLE);
        } else {
        	bbsTopicImg.setVisibility(View.GONE);
        }

        int attachedUrl = ((type / 10) / 10) % 10;
        if (attachedUrl > 0) {
        	bbsTopicTypeAttached.setVisibility(View.VISIBLE);
        } else {
        	bbsTopicTypeAttached.setVisibility(View.GONE);
        }
    }
}
