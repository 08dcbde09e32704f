package com.huawei.support.huaweiconnect.contact.adapter;

import android.content.Context;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.huawei.support.huaweiconnect.R;
import com.huawei.support.huaweiconnect.common.component.sortlistview.CharacterParser;
import com.huawei.support.huaweiconnect.common.dialog.BadgeUtils;
import com.huawei.support.huaweiconnect.common.dialog.CommonUtils;
import com.huawei.support.huaweiconnect.common.dialog.ImageCache;
import com.huawei.support.huaweiconnect.common.dialog.StringUtils2;
import com.huawei.support.huaweiconnect.contact.entity.ContactMember;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

/**
 * 自动填充为该Adapter提供数据的项
 * 通讯录联系人adapter
 */
public class ContactMemberAdapter extends BaseAdapter {
    
    private boolean isShowUsername = false;
    
    private int isPrivilege = 0; // 为1时显示username
    
    Handler mHandler;

    Context mContext;

    private String keyWord = "";

    private List<ContactMember> dataList;

    boolean selectMode = false;

    // 默认支持多选
    boolean singleSelect = false;

    boolean sortEnabled = true;

    ArrayList<String> selectedMems = new ArrayList<String>();
    
    //原先已选
    ArrayList<String> oldselectedMems = new ArrayList<String>();

    ArrayList<String> selectedMemsName = new ArrayList<String>();

    int maxSelected = 50;

    public ContactMemberAdapter(Context context, List<ContactMember> personList, Handler mHandler, boolean selectMode) {
        if (personList == null) {
            dataList = new ArrayList<ContactMember>();
        } else {
            dataList = personList;
        }
        this.mContext = context;
        this.mHandler = mHandler;
        this.selectMode = selectMode;
        getView(0, new TextView(context), null);
    }

    public ContactMemberAdapter(Context context, List<ContactMember> personList, Handler mHandler, boolean selectMode,
            boolean singleSelect) {
        if (personList == null) {
            dataList = new ArrayList<ContactMember>();
        } else {
            dataList = personList;
        }
        this.mContext = context;
        this.mHandler = mHandler;
        this.selectMode = selectMode;
        this.singleSelect = singleSelect;
        getView(0, new TextView(context), null);
    }

    private void setListener(ViewHolder holder, String nickname, final ContactMember contact) {
        if (selectMode) {
            final ImageView selectView = holder.selectImage;
            if (oldselectedMems.contains(contact.getUid())) {
                selectView.setImageResource(R.drawable.select_checked_old);
            } else if (selectedMems.contains(contact.getUid())) {
                selectView.setImageResource(R.drawable.select_checked_new);
            } else {
                selectView.setImageResource(R.drawable.select_unchecked);
            }
            holder.selectLayout.setOnClickListener(new SelectClickListener(this, contact, selectView));
        } else {
            holder.selectLayout.setOnClickListener(new ContactClickListener(this, contact));
        }
    }

    private void setShowUsername(ViewHolder holder,String nickname, ContactMember contact){
        if (isShowUsername) {// 显示user_name
            SpannableString spNickname = new SpannableString(nickname);
            if (StringUtils2.isNoBlank(keyWord)) {
                int start = nickname.toLowerCase(Locale.getDefault()).indexOf(
                        keyWord.toLowerCase(Locale.getDefault()));
                if (start != -1) {
                    int end = keyWord.length() + start;
                    spNickname.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(
                            R.color.index_group_tip)), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }
            holder.memberName.setText(spNickname);
            holder.membere_sign.setVisibility(View.VISIBLE);
            if(StringUtils2.isNoBlank(contact.getPersonalSign())){
                holder.membere_sign.setText(CommonUtils.getSignText(contact.getPersonalSign()));
            } else {
                holder.membere_sign.setText("");
            }
            if(isPrivilege == 1){
                holder.ll_username.setVisibility(View.VISIBLE);
                String uName = contact.getUserName();
                if (StringUtils2.isBlank(uName)) {
                    holder.membere_userName.setText("");
                } else {
                    SpannableString spUserName = new SpannableString(uName);
                    if (StringUtils2.isNoBlank(keyWord)) {
                        int startA = uName.toLowerCase(Locale.getDefault()).indexOf(keyWord.toLowerCase(Locale.getDefault()));
                        if (startA != -1) {
                            int endA = keyWord.length() + startA;
                            spUserName.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.index_group_tip)), startA, endA, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        }
                    }
                    holder.membere_userName.setText(spUserName);
                }
            }
            else{
                holder.ll_username.setVisibility(View.GONE);
            }
            
        } else {
            holder.memberName.setText(nickname);
            holder.ll_username.setVisibility(View.GONE);
            holder.membere_sign.setVisibility(View.GONE);
        }
    }
    
    /**
     * 显示的username和privilege
     */
    public void canShowUsername(boolean isShowUsername,int isPrivilege) {
    	this.isShowUsername = isShowUsername;
    	this.isPrivilege = isPrivilege;
    }
    
    /**
     * 清空数据，用于数据更换
     */
    public void clear() {
        dataList.clear();
        notifyDataSetChanged();
    }

    public void delSelected(String uid) {
        int index = selectedMems.indexOf(uid);
        if (index != -1) {
            selectedMems.remove(index);
            if (index < selectedMemsName.size()) {
                selectedMemsName.remove(index);
            }
            notifyDataSetChanged();
        }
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

    public int getLastPositionForSection(int section) {
        for (int i = getCount() - 1; i >= 0; i--) {
            if (dataList.get(i).getSortIndex().toUpperCase().charAt(0) == section) {
                return i;
            }
        }
        return -1;
    }

    public int getPositionForSection(int section) {
        for (int i = 0; i < getCount(); i++) {
            if (dataList.get(i).getSortIndex().toUpperCase().charAt(0) == section) {
                return i;
            }
        }
        return -1;
    }

    public int getSectionForPosition(int position) {
        return dataList.get(position).getSortIndex().charAt(0);
    }

    public ArrayList<String> getSelectedContactMemberId() {
        return selectedMems;
    }

    public ArrayList<String> getSelectedContactMemberName() {
        return selectedMemsName;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(mContext, R.layout.contact_listview_item, null);
            holder.memberName = (TextView) convertView.findViewById(R.id.membereName);
            holder.membere_userName = (TextView) convertView.findViewById(R.id.membere_userName);
            holder.ll_username = (LinearLayout) convertView.findViewById(R.id.ll_username);
            holder.membere_sign = (TextView) convertView.findViewById(R.id.membere_sign);
            holder.catalog = (TextView) convertView.findViewById(R.id.catalog);
            holder.line = (TextView) convertView.findViewById(R.id.line);
            holder.catalog_layout = convertView.findViewById(R.id.catalog_layout);
            holder.selectLayout = convertView.findViewById(R.id.selectLayout);
            holder.selectImage = (ImageView) convertView.findViewById(R.id.mem_select);
            holder.memberLogoImage = (ImageView) convertView.findViewById(R.id.member_logo);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
            if(convertView instanceof TextView){
                return convertView;
            }
        }
        if (!sortEnabled) {
            holder.catalog_layout.setVisibility(View.GONE);
        }
        ContactMember contactMember = dataList.get(position);
        holder.memberLogoImage.setTag(contactMember.getUserImageUrl());
        ImageCache.setImage(contactMember.getUserImageUrl(), holder.memberLogoImage, "photo");
        holder.catalog.setText(contactMember.getSortIndex());
        
        String nickname = "";
        if (contactMember.getNickname() != null) {
            nickname = contactMember.getNickname();
        }
        setShowUsername(holder, nickname, contactMember);
        BadgeUtils.setBag(mContext, holder.memberName, contactMember.getUserIdentifierLogo());
        if (sortEnabled) {
            int section = getSectionForPosition(position);
            int hPosition = getPositionForSection(section);
            if (position == hPosition) {
                holder.catalog_layout.setVisibility(View.VISIBLE);
                holder.catalog.setText(contactMember.getSortIndex());
            } else {
                holder.catalog_layout.setVisibility(View.GONE);
            }

            hPosition = getLastPositionForSection(section);
            if (position == hPosition) {
                holder.line.setVisibility(View.GONE);
            } else {
                holder.line.setVisibility(View.VISIBLE);
            }
        }

        holder.catalog_layout.setOnClickListener(new CatalogClickListener(this));
        holder.setSelectImage(selectMode);
        setListener(holder, nickname, contactMember);
        return convertView;
    }

    public void setData(List<ContactMember> list,int mode) {
        if (mode == 0) {
            dataList = list;
        } else {
            dataList.addAll(list);
        }

        if (sortEnabled) {
            for (ContactMember member : dataList) {
                if (member.getSortIndex() != null) {
                    continue;
                }
                String spell = "";
                if (member.getNickname() != null) {
                    spell = member.getNickname();
                } else {
                    spell = member.getUserName();
                }
                if (StringUtils2.isBlank(spell)) {
                    member.setSortIndex("#");
                    continue;// 数据有问题，不是完整的通讯录,如果nickname、搜索结果不需要索引
                }
                if (CharacterParser.getInstance() == null) {
                    member.setSortIndex("#");
                    continue;// 数据有问题，不是完整的通讯录
                }
                spell = CharacterParser.getInstance().convertStr(spell.substring(0, 1));
                if (StringUtils2.isBlank(spell)) {
                    member.setSortIndex("#");
                    continue;// 数据有问题，不是完整的通讯录
                }
                String firstPingYin = spell.substring(0, 1).toUpperCase(Locale.getDefault());
                if (firstPingYin.matches("[A-Z]")) {
                    member.setSortIndex(firstPingYin.toUpperCase(Locale.getDefault()));
                } else {
                    member.setSortIndex("#");
                }
            }
            Collections.sort(dataList, new MemberSortComparator(this));
        }
        notifyDataSetChanged();
    }

    public void setKeyWord(String keyWord) {
        this.keyWord = keyWord;
    }

    public void setMaxSelected(int maxSelected) {
        this.maxSelected = maxSelected;
    }

    public void setSeletedMems(String mems,String memsName) {
        String[] split = mems.split(";");
        if (split != null && split.length > 0) {
            selectedMems.clear();
            selectedMemsName.clear();
            for (int i = 0; i < split.length; i++) {
            	String mem = split[i];
                selectedMems.add(mem);
                oldselectedMems.add(mem);
            }
        }
        if (null != memsName) {
            String[] splitName = memsName.split(";");
            if (splitName != null && splitName.length > 0) {
                selectedMemsName.clear();
                for (int i = 0; i < splitName.length; i++) {
                    String memName = splitName[i];
                    selectedMemsName.add(memName);
                }
            }
        }
    }

    public void setSort(boolean enable) {
        sortEnabled = enable;
    }

    public class ViewHolder {
        public TextView memberName;
        
        public LinearLayout ll_username;
        
        public TextView membere_userName;
        
        public TextView membere_sign;

        public TextView catalog;

        public TextView line;

        public View catalog_layout;

        public View selectLayout;

        public ImageView selectImage;

        public ImageView memberLogoImage;

        public void setSelectImage(boolean isVisible) {
            if (selectImage != null) {
                if (isVisible) {
                    selectImage.setVisibility(View.VISIBLE);
                } else {
                    selectImage.setVisibility(View.GONE);
                }
            }
        }
    }
}
