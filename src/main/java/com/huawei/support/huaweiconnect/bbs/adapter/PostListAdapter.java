/*
 * Renders the replies on a topic page. Each row shows the poster's avatar, their name (or uid when
 * the name is blank), the formatted time, an HTML-rendered body and an image/attachment grid, plus
 * reply and message buttons. getView hands off to renderItem, which reuses or inflates a row and
 * passes the ViewHoder to initItemHolder for binding. The avatar, reply and message views send
 * their clicks to the single EventHandler given at construction, along with the TopicPost stored
 * in the view's tag. The ExecutorService is only passed on to SendMsgBoxHelper.renderHtml.
 */
package com.huawei.support.huaweiconnect.bbs.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.huawei.support.huaweiconnect.R;
import com.huawei.support.huaweiconnect.bbs.entity.TopicPost;
import com.huawei.support.huaweiconnect.common.component.ClearBaseAdapter;
import com.huawei.support.huaweiconnect.common.component.attachbox.ImageAttachGridBox;
import com.huawei.support.huaweiconnect.common.component.sendbox.SendMsgBoxHelper;
import com.huawei.support.huaweiconnect.common.utils.ImageUtils;
import com.huawei.support.huaweiconnect.common.utils.StringUtils;
import com.huawei.support.huaweiconnect.main.GroupSpaceApplication;

import java.util.List;
import java.util.concurrent.ExecutorService;

/** 
 * @description 页主页回复适配器
 */
public class PostListAdapter extends ClearBaseAdapter{

	/**
	 * Held by reference and changed in place by addAll and appendAll, so it must be non-null.
	 */
	private List<TopicPost> _dataList = null;
    private Context _ctx;
    private EventHandler _eventHandler = null;
    private ExecutorService executorService;
    
    public PostListAdapter(List<TopicPost> dataList, Context ctx,EventHandler eventHandler, ExecutorService executorService){
        this._dataList = dataList;
        this._ctx = ctx;
        this._eventHandler = eventHandler;
        this.executorService = executorService;
        // renderItem treats a TextView without a tag as a new row: it inflates the layout and
        // binds item 0. Without this guard, the warm-up call would throw IndexOutOfBoundsException
        // on an empty list.
        if (!this._dataList.isEmpty()) {
            this.getView(0, new TextView(ctx), null);
        }
    }
    
    public List<TopicPost> getList(){
    	return _dataList;
    }
    
    /**
     * Replaces rather than extends: the list is cleared before the new posts are added, and
     * appendAll is the extending variant.
     */
    public void addAll(List<TopicPost> dataListResult){
        this._dataList.clear();
        this._dataList.addAll(dataListResult);
        this.notifyDataSetChanged();
    }
    
    public void appendAll(List<TopicPost> dataListResult){
        this._dataList.addAll(dataListResult);
        this.notifyDataSetChanged();
    }
    
    @Override
    public int getCount() {
        return this._dataList.size();
    }

    @Override
    public Object getItem(int index) {
        return this._dataList.get(index);
    }

    @Override
    public long getItemId(int location) {
        return 0;
    }
    
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The post is fetched before any view work, so position must lie in 0..getCount()-1.
        TopicPost postItem = this._dataList.get(position);
        return this.renderItem(convertView, parent, postItem, position);
    }
    
    private View renderItem(View convertView, ViewGroup parent, TopicPost postItem, int position){
        ViewHoder viewHoder = null;
        // A row is reused only when it carries a holder tag. Any view without one, including the
        // constructor's bare TextView, gets a freshly inflated row instead.
        if(convertView != null && convertView.getTag() != null){
            viewHoder = (ViewHoder) convertView.getTag();
            // Only a TextView that already has a tag is returned untouched here.
            if(convertView instanceof TextView) return convertView;
        }else{
            convertView = LayoutInflater.from(_ctx).inflate(R.layout.post_list_item, null);
            viewHoder = new ViewHoder();
            
            viewHoder.logo = (ImageView) convertView.findViewById(R.id.post_item_logo_image);
            viewHoder.name = (TextView) convertView.findViewById(R.id.post_item_name_text);
            viewHoder.date = (TextView) convertView.findViewById(R.id.post_item_date_text);
            viewHoder.reply = (View) convertView.findViewById(R.id.post_item_reply_btn);
            viewHoder.sns = (View) convertView.findViewById(R.id.post_item_sns_btn);
            viewHoder.content = (TextView) convertView.findViewById(R.id.post_item_content_text);
            viewHoder.itemAttach = (ImageAttachGridBox)convertView.findViewById(R.id.bbs_item_post_attachment_grid);
            viewHoder.itemAttach.setSelector(R.drawable.item_bg); //修改水波纹样式
            convertView.setTag(viewHoder);
        }
        // Re-tagged on every bind, so a recycled row's body view reports the position it now
        // shows.
        viewHoder.content.setTag(position);
        
        this.initItemHolder(viewHoder, postItem);
        
        return convertView;
    }
    
    private void initItemHolder(ViewHoder viewHoder, TopicPost groupPostDto){
    	String uName;
    	// A blank or null user name falls back to the uid, so a post without a display name still
    	// shows who wrote it.
    	if(StringUtils.isNoBlankAndNullStr(groupPostDto.getUserName())){
    		uName = groupPostDto.getUserName();
    	}else{
    		uName = groupPostDto.getUid();
    	}
    	
        //绑定用户名和发帖时间
        viewHoder.name.setText(uName);
        
        viewHoder.date.setText(StringUtils.showDateTimeFormatWithPic(groupPostDto.getCreateTime()));

        // Stays null when the body is blank, and refreshImages then gets null for the body images
        // along with the post's attachments.
        List<String> attachImages = null;
        //渲染正文,并取得正文中的图片
        if (viewHoder.content != null && !StringUtils.isBlank(groupPostDto.getContent())) {
        	attachImages = SendMsgBoxHelper.renderHtml(this.executorService, _ctx, viewHoder.content, groupPostDto.getContent());
        }
        
        // A true result hides the grid and a false one shows it. Setting visibility on every bind
        // stops a recycled row from keeping the previous post's state.
        boolean flags = viewHoder.itemAttach.refreshImages(attachImages, groupPostDto.getAttachs());
        if(flags){
        	 viewHoder.itemAttach.setVisibility(View.GONE);
        }else{
        	 viewHoder.itemAttach.setVisibility(View.VISIBLE);
        }
        
        
        //设置用户头像
        ImageUtils.setImage(groupPostDto.getUserImageUri(), viewHoder.logo, "photo");
        
        //设置SNS按钮的颜色
    	LinearLayout sns = (LinearLayout) viewHoder.sns;
		// Relies on the sns view being a LinearLayout whose first child is an ImageView and whose
		// second child is a TextView; a different layout makes these casts throw
		// ClassCastException.
		ImageView snsImg = (ImageView) sns.getChildAt(0);
		TextView snsName = (TextView) sns.getChildAt(1);
        // The comparison ignores case. Posts by the current user get the pressed icon and the
        // unchecked text color; all other posts get the common icon and the checked color.
        if(GroupSpaceApplication.getCurrentUserId().equalsIgnoreCase(groupPostDto.getUid())){
        	snsImg.setBackgroundResource(R.drawable.icon_contact_msg_pressed);
			snsName.setTextColor(_ctx.getResources().getColor(R.color.groupspace_main_chanel_text_color_unchecked));
        }else{
        	snsImg.setBackgroundResource(R.drawable.icon_contact_msg_common);
			snsName.setTextColor(_ctx.getResources().getColor(R.color.groupspace_main_chanel_text_color_checked));
        }
        
        //点击事件
        bindOnClick(viewHoder.logo, groupPostDto);
        bindOnClick(viewHoder.reply, groupPostDto);
        bindOnClick(viewHoder.sns, groupPostDto);
    }
    
	/**
	 * Each bind replaces both the tag and the listener, and the listener reads the tag at click
	 * time, so a click passes the post the view now shows. When no EventHandler was given, clicks
	 * do nothing.
	 */
	private void bindOnClick(View view, TopicPost data){
		view.setTag(data);
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if(PostListAdapter.this._eventHandler != null){
					TopicPost item = (TopicPost) view.getTag();
					PostListAdapter.this._eventHandler.handler(item, view);
				}
			}
		});
	}
    
	/**
	 * @description 事件处理
	 *
	 */
	public interface EventHandler{
		/**
		 * Receives the tapped post and the tapped view (avatar, reply or message button), so one
		 * implementation can tell the actions apart by view.
		 */
		void handler(TopicPost item, View view);
	}
	
    /**
     * Caches a row's child views so lookups happen only when the row is inflated.
     */
    public class ViewHoder{
        public ImageView logo = null;
        public TextView name = null;
        public TextView content = null;
        public TextView date = null;
        public View reply = null;
        public View sns = null;
        public ImageAttachGridBox itemAttach; //附件布局
    }
}
