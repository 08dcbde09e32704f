/*
 * Binds a list of group members to list view rows. Each row is one inflated member layout, with
 * its views cached in a ViewHolder stored as the view's tag. The adapter reads and grows the
 * caller's list in place: addNew prepends, add appends, and both call notifyDataSetChanged so the
 * list redraws. For each row getView shows the avatar, display name, badge, signature and the
 * owner, manager and checker icons. It wires the message area to open a conversation with that
 * member or, on the current user's own row, to do nothing.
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
import com.huawei.support.huaweiconnect.common.utils.Commons;
import com.huawei.support.huaweiconnect.common.utils.ImageUtils;
import com.huawei.support.huaweiconnect.common.utils.StringUtils;
import com.huawei.support.huaweiconnect.common.utils.UserRightImageUtils;
import com.huawei.support.huaweiconnect.contact.entity.ContactMember;
import com.huawei.support.huaweiconnect.main.ActivityManager;
import com.huawei.support.huaweiconnect.main.GroupSpaceApplication;

import java.util.List;

/**
 * 成员列表adpater
 * 
 */
public class GroupMemberListAdapter extends BaseAdapter {

    /**
     * Same list object the caller passed in, so add and addNew change the caller's list too; it
     * must not be null, since getCount and getView call into it directly.
     */
    private List<ContactMember> listData = null;

    private Context context;

    /**
     * Caches a row's child views so a recycled row can be rebound without another findViewById per
     * field.
     */
    public class ViewHolder{
        public ImageView member_logo = null;
        public TextView member_name = null;
        public TextView member_sign = null;
        public ImageView member_owner = null;
        public ImageView member_manager = null;
        public ImageView member_checker = null;
        public ImageView sns_img = null;
        public View member_sns_sub_layout=null;
    }

    public GroupMemberListAdapter(List<ContactMember> listData,Context context){
        this.listData = listData;
        this.context = context;
        // A new TextView has no tag and takes the early return in getView, so this call inflates
        // nothing and reads no list entry, even when the list is empty.
        getView(0, new TextView(context), null);
    }

    /**
     * 向头部添加新数据
     *
     * @param list 新数据
     */
    public void addNew(List<ContactMember> list) {
        listData.addAll(0, list);
        notifyDataSetChanged();
    }

    /**
     * 向尾部添加新数据
     *
     * @param list 新数据
     */
    public void add(List<ContactMember> list) {
        listData.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return listData.size();
    }

    @Override
    public Object getItem(int position) {
        return listData.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so row ids do not tell members apart.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder viewHolder = null;

        if (convertView != null) {
            viewHolder = (ViewHolder) convertView.getTag();
            // A bare TextView, like the one the constructor passes, goes back unchanged with no
            // data bound.
            if (convertView instanceof TextView) {
                return convertView;
            }
        }else{
            // 如果convertView为空, 就重新获取自己布局convertView.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_groupspace_member, null);

            viewHolder = new ViewHolder();

            viewHolder.member_logo = (ImageView) convertView
                    .findViewById(R.id.member_logo);
            viewHolder.member_name = (TextView) convertView
                    .findViewById(R.id.member_name);
            viewHolder.member_sign = (TextView) convertView
                    .findViewById(R.id.member_sign);

            // Runs only when a row is first inflated; recycled rows keep the width set here.
            Commons.setMaxWidth(viewHolder.member_sign,0.6f);

            viewHolder.member_owner = (ImageView) convertView
                    .findViewById(R.id.member_owner);
            viewHolder.member_manager = (ImageView) convertView
                    .findViewById(R.id.member_manager);
            viewHolder.member_checker = (ImageView) convertView
                    .findViewById(R.id.member_checker);
            viewHolder.sns_img = (ImageView) convertView.findViewById(R.id.sns_img);
            viewHolder.member_sns_sub_layout = convertView.findViewById(R.id.member_sns_sub_layout);

            convertView.setTag(viewHolder);
        }

        final ContactMember data = listData.get(position);

        // Clearing the drawable when there is no URL stops a recycled row from keeping the
        // previous member's photo.
        if (StringUtils.isNoBlank(data.getUserImageUrl())) {
            ImageUtils.setImage(data.getUserImageUrl(),viewHolder.member_logo,"photo");
        } else {
            viewHolder.member_logo.setImageDrawable(null);
        }
        // The nickname is shown when it has non-blank text; otherwise the user name is.
        viewHolder.member_name.setText(StringUtils.isNoBlank(data.getNickname())?data.getNickname():data.getUserName());
        UserRightImageUtils.setBag(context, viewHolder.member_name, data.getUserIdentifierLogo());
        // The empty-string fallback overwrites any signature left over from a recycled row.
        viewHolder.member_sign.setText(StringUtils.isNoBlankAndNullStr(data.getPersonalSign())?data.getPersonalSign():"");
        // Each flag is auto-unboxed from Boolean, so the getters must not return null; both
        // branches set visibility, so a reused row never keeps another member's icons.
        Boolean isOwner = data.getIsOwner();
        if(isOwner){
            viewHolder.member_owner.setVisibility(View.VISIBLE);
        }else{
            viewHolder.member_owner.setVisibility(View.GONE);
        }
        Boolean isManager = data.getIsManager();
        if(isManager){
            viewHolder.member_manager.setVisibility(View.VISIBLE);
        }else{
            viewHolder.member_manager.setVisibility(View.GONE);
        }
        Boolean isChecker = data.getIsChecker();
        if(isChecker){
            viewHolder.member_checker.setVisibility(View.VISIBLE);
        }else{
            viewHolder.member_checker.setVisibility(View.GONE);
        }

        // getUid must hold a decimal integer string or parseInt throws NumberFormatException; a
        // match means this row is the signed-in user.
        if(GroupSpaceApplication.getCurrentUid() == Integer.parseInt(data.getUid())){
            //成员不能跟自己发消息
            viewHolder.sns_img.setImageResource(R.drawable.icon_member_msg_forbidden);
            // The empty listener replaces whatever listener the recycled row carried, so tapping
            // your own row does nothing.
            viewHolder.member_sns_sub_layout.setOnClickListener(new android.view.View.OnClickListener() {

                @Override
                public void onClick(View v) {
                }
            });
        }else {
            viewHolder.sns_img.setImageResource(R.drawable.icon_member_msg);
            // data is final, so the listener captures this row's member; when the view is
            // recycled, a new listener for the new member replaces it.
            viewHolder.member_sns_sub_layout.setOnClickListener(new android.view.View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    ActivityManager.openMessage(context, data);
                }
            });
        }

        return convertView;
    }

}
