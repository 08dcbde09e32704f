/*
 * Binds a caller-supplied list of ContactMember objects to rows of the item_groupspace_member
 * layout, each row showing an avatar, a display name with a badge and a personal signature. The
 * list is held by reference. add and addNew insert into the caller's own list and refresh the
 * view, while getData hands back the same instance. getView reuses inflated rows through
 * MemberViewHolder tags, and it returns a TextView passed as convertView untouched.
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
import com.huawei.support.huaweiconnect.common.dialog.BadgeUtils;
import com.huawei.support.huaweiconnect.common.dialog.ImageCache;
import com.huawei.support.huaweiconnect.common.dialog.StringUtils2;
import com.huawei.support.huaweiconnect.contact.entity.ContactMember;

import java.util.List;

/**
 * 组空间成员Adapter
 *
 */
public class ContactMemberAdapter extends BaseAdapter{
	/**
	 * Held by reference, so every mutator below changes the caller's list.
	 */
	private List<ContactMember> listData = null;
	private Context context;
	
	/**
	 * The constructor's warm-up getView call passes a TextView, so it takes the early return in
	 * getView and never reads listData; an empty list is therefore accepted here.
	 */
	public ContactMemberAdapter(List<ContactMember> listData, Context ctx){
		this.listData = listData;
		context = ctx;
		
		//先用一个空白的TextView调用一次getView
		getView(0, new TextView(ctx), null);
	}
	
	/**
	 * 添加数据
	 * @param data 需要添加的数据集合
	 */
	public void add(List<ContactMember> data){
		listData.addAll(data);
		this.notifyDataSetChanged();
	}
	
	/**
	 * 添加数据
	 * @param data 需要添加的数据集合
	 */
	public void addNew(List<ContactMember> data){
		// Inserting at index 0 puts the new members above the existing ones while keeping their
		// own order.
		listData.addAll(0, data);
		this.notifyDataSetChanged();
	}
	
	/**
	 * 清除数据
	 */
	public void clearData(){
		// Unlike add and addNew, this does not call notifyDataSetChanged, so the list view redraws
		// only when something else triggers a refresh.
		listData.clear();
	}
	
	/**
	 * 
	 * @return 列表集合
	 */
	public List<ContactMember> getData(){
		return listData;
	}
	
	@Override
	public int getCount() {
		return listData.size();
	}

	@Override
	public Object getItem(int arg0) {
		return listData.get(arg0);
	}

	@Override
	public long getItemId(int arg0) {
		return 0L;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		MemberViewHolder holder = null;
		
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_groupspace_member, null);
			holder = new MemberViewHolder();
			holder.member_logo = (ImageView)convertView.findViewById(R.id.member_logo);
			holder.member_name = (TextView)convertView.findViewById(R.id.member_name);
			holder.member_sign = (TextView)convertView.findViewById(R.id.member_sign);
			
			convertView.setTag(holder);
		} else {
			holder = (MemberViewHolder)convertView.getTag();
			// Returning here skips all binding, so a TextView row never shows member data.
			if (convertView instanceof TextView) {
				return convertView;
			}
		}
		
		ContactMember obj = listData.get(position);
		if(StringUtils2.isNoBlank(obj.getUserImageUrl())) {
			ImageCache.setImage(obj.getUserImageUrl(), holder.member_logo, "photo");// 用户头像
		} else {
			// Clearing the drawable stops a recycled row from keeping the previous member's
			// avatar.
			holder.member_logo.setImageDrawable(null);
		}
		holder.member_name.setText(StringUtils2.isNoBlank(obj.getNickname())?obj.getNickname():obj.getUserName());
		BadgeUtils.setBag(context, holder.member_name, obj.getUserIdentifierLogo());
		
		holder.member_sign.setText(StringUtils2.isNoBlankAndNullStr(obj.getPersonalSign())?obj.getPersonalSign():"");
		
		return convertView;
	}
	
	public class MemberViewHolder{
		public ImageView member_logo = null;			//用户头像
		public TextView member_name = null;				//用户昵称
		public TextView member_sign = null;				//用户个性签名
	}
}
