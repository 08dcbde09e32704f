package com.huawei.support.huaweiconnect.contact.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.huawei.support.huaweiconnect.R;
import com.huawei.support.huaweiconnect.common.dialog.BadgeUtils;
import com.huawei.support.huaweiconnect.common.dialog.CommonUtils;
import com.huawei.support.huaweiconnect.common.dialog.ImageCache;
import com.huawei.support.huaweiconnect.common.dialog.StringUtils2;
import com.huawei.support.huaweiconnect.contact.entity.ContactMember;
import com.huawei.support.huaweiconnect.contact.ui.ContactPersonInfoActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * 搜索联系人adapter
 */
public class SearchContactAdapter extends BaseAdapter {
    private List<ContactMember> dataList;

    private Context context;

    private String key; // 用于高亮

    private int isPrivilege = 0; // 为1时显示username
    
    public SearchContactAdapter(Context context, List<ContactMember> personList) {
        this.context = context;
        dataList = new ArrayList<ContactMember>();
        if (personList != null) {
            dataList = personList;
        }
        getView(0, new TextView(context), null);
    }
    
    public void appendList(List<ContactMember> personList){
        dataList.addAll(personList);
        notifyDataSetChanged();
    }

    public void clear() {
        dataList.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return dataList.size();
    }

    public List<ContactMember> getData() {
        return dataList;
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
    public View getView(int position, View convertView, ViewGroup parent) {
        SearchViewHolder holder;
        if (convertView == null) {
            holder = new SearchViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.search_contact_item, null);
            holder.name = (TextView) convertView.findViewById(R.id.tv_nickname);
            holder.user_name = (TextView) convertView.findViewById(R.id.tv_username);
            holder.person_sign = (TextView) convertView.findViewById(R.id.person_sign);
            holder.photo = (ImageView) convertView.findViewById(R.id.iv_photo);
            holder.person_item = (LinearLayout) convertView.findViewById(R.id.ll_person_item);
            holder.ll_username = (LinearLayout) convertView.findViewById(R.id.ll_username);
            convertView.setTag(holder);
        } else {
            holder = (SearchViewHolder) convertView.getTag();
            if(convertView instanceof TextView){
                return convertView;
            }
        }
        ContactMember contact = dataList.get(position);
        String nickname = contact.getNickname();
        if (StringUtils2.isBlank(nickname)) { // 为空则显示账户
            nickname = contact.getUniportal_id();
            if (StringUtils2.isBlank(nickname)) {
                nickname = "";
            }
        }
        SpannableString sp = new SpannableString(nickname);
        if (StringUtils2.isNoBlank(key)) {
            int start = nickname.toLowerCase(Locale.getDefault()).indexOf(key.toLowerCase(Locale.getDefault()));
            if (start != -1) {
                int end = key.length() + start;
                sp.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.index_group_tip)),
                        start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        holder.name.setText(sp);
        BadgeUtils.setBag(context, holder.name, contact.getUserIdentifierLogo());
        String personalSign = contact.getPersonalSign();
        if(StringUtils2.isBlank(personalSign)){
        	personalSign="";
        }
        holder.person_sign.setText(CommonUtils.getSignText(personalSign));
        // isPrivilege为1时才显示username
        if (isPrivilege == 1) {
            holder.ll_username.setVisibility(View.VISIBLE);
            String uName = contact.getUserName();
            if (StringUtils2.isBlank(uName)) {
                uName = contact.getUniportal_id();
                if (StringUtils2.isBlank(uName)) {
                    uName = "";
                }
            }
            SpannableString spU = new SpannableString(uName);
            if (StringUtils2.isNoBlank(key)) {
                int startA = uName.toLowerCase(Locale.getDefault()).indexOf(key.toLowerCase(Locale.getDefault()));
                if (startA != -1) {
                    int endA = key.length() + startA;
                    spU.setSpan(
                            new ForegroundColorSpan(context.getResources().getColor(R.color.index_group_tip)),
                            startA, endA, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }
            holder.user_name.setText(spU);
        } else {
            holder.ll_username.setVisibility(View.GONE);
        }

        ImageCache.setImage(contact.getUserImageUrl(), holder.photo, "photo");
        holder.person_item.setOnClickListener(new SearchItemClickListener(dataList.get(position)));
        return convertView;
    }

    /**
     * 
     * @param type
     *            0表示替换，其他表示追加
     */
    public void setData(List<ContactMember> list,int type) {
        if (type == 0) {
            dataList = list;
        } else {
            dataList.addAll(list);
        }
        notifyDataSetChanged();
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setPrivilege(int isPrivilege) {
        this.isPrivilege = isPrivilege;
    }

    private class SearchItemClickListener implements View.OnClickListener {
        private ContactMember contactMember;

        public SearchItemClickListener(ContactMember contactMember) {
            this.contactMember = contactMember;
        }

        @Override
        public void onClick(View v) {
            Intent intent = new Intent(context, ContactPersonInfoActivity.class);
            intent.putExtra("uid", contactMember.getUid());
            context.startActivity(intent);

        }
    }

    public class SearchViewHolder {
        public TextView name;

        public TextView user_name;
        
        public TextView person_sign;

        public ImageView photo;

        public LinearLayout person_item;

        public LinearLayout ll_username;
    }

}
