/*
 * Binds a list of contact members to rows grouped under first-letter headers, for either browsing
 * or picking members. setData fills and, when sorting is on, gives each member a one-character
 * sort index and orders the list by it; getView then uses that index to show a header only on a
 * group's first row and hide the divider on its last. In pick mode the adapter tracks chosen
 * member ids and display names in two parallel lists that callers can preload, read back and trim.
 * Taps are reported to the owner through the supplied Handler with message codes 20, 22, 24 and
 * 32; in browse mode a tap opens the member's detail screen. Keyword highlighting and the
 * signature and username lines depend on canShowUsername.
 */
package com.huawei.support.huaweiconnect.contact.adapter;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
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
import com.huawei.support.huaweiconnect.common.utils.Commons;
import com.huawei.support.huaweiconnect.common.utils.ImageUtils;
import com.huawei.support.huaweiconnect.common.utils.StringUtils;
import com.huawei.support.huaweiconnect.common.utils.UserRightImageUtils;
import com.huawei.support.huaweiconnect.contact.entity.ContactMember;
import com.huawei.support.huaweiconnect.contact.ui.ContactPersonInfoActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

public class ContactAdapter extends BaseAdapter {

    /**
     * True when rows show a selection checkbox and taps toggle selection rather than opening the
     * member's details.
     */
    boolean isSelectView = false;
    /**
     * Single-pick mode: a tap adds the member and sends message 22 instead of toggling.
     */
    boolean isOnly = false;
    private List<ContactMember> dataList;
    private Context mContext;
    /**
     * When true, setData orders members by sort index and getView shows group headers; when false,
     * headers stay hidden.
     */
    boolean sort = true;
    /**
     * Parallel to selectedMemsName: entries are added in step, and delSelected removes the same
     * index from both.
     */
    private ArrayList<String> selectedMems = new ArrayList<String>();
    private ArrayList<String> selectedMemsName = new ArrayList<String>();
    private Handler mHandler;
    /**
     * Upper limit for toggled selections; a tap beyond it shows a message with this number instead
     * of adding.
     */
    private int maxSelected = 20;
    private boolean isShowUsername = false;
    /**
     * Only the value 1 shows the username line, and only when isShowUsername is also true.
     */
    private int isPrivilege = 0;
    /**
     * Matched case-insensitively against nickname and username in getView; empty means no
     * highlighting.
     */
    private String keyWord = "";

    /**
     * A null data list is replaced by an empty one so getCount and setData can rely on a non-null
     * list.
     */
    public ContactAdapter(Context c, List<ContactMember> data, Handler h, boolean isSelectList) {
        if (data == null) {
            dataList = new ArrayList<ContactMember>();
        } else {
            dataList = data;
        }
        mContext = c;
        mHandler = h;
        isSelectView = isSelectList;
        // A new TextView has no tag, so getView takes the recycled-view branch and returns it at
        // once because it is a TextView; nothing is inflated or bound here.
        getView(0, new TextView(mContext), null);
    }

    public ContactAdapter(Context c, List<ContactMember> data, Handler h, boolean isSelectList, boolean only) {
        if (data == null) {
            dataList = new ArrayList<ContactMember>();
        } else {
            dataList = data;
        }
        mContext = c;
        mHandler = h;
        isSelectView = isSelectList;
        isOnly = only;
        // Same early-returning call as in the other constructor.
        getView(0, new TextView(mContext), null);
    }

    /**
     * 设置是否显示昵称高亮及个人签名，以及用户名显示权限
     *
     * @param isCan 是否显示
     * @param checkPrivilege 为1时显示用户名
     */
    public void canShowUsername(boolean isCan, int checkPrivilege) {
        isShowUsername = isCan;
        isPrivilege = checkPrivilege;
    }

    public void setMaxSelected(int maxSelected) {
        this.maxSelected = maxSelected;
    }

    public void setSort(boolean sort) {
        this.sort = sort;
    }

    /**
     * 加载新数据
     *
     * @param data2Apend
     */
    public void setData(List<ContactMember> data2Apend, int type) {
        // type=0替换原来list，否则追加
        if (type == 0) {
            // Replaces the list reference, so the caller's list becomes the adapter's list and is
            // sorted in place below.
            dataList = data2Apend;
        } else {
            // Appends to the current list; existing members keep the sort index they already have.
            dataList.addAll(data2Apend);
        }
        if (sort) {
            for (ContactMember cm : dataList) {
                // Only members without an index are computed, so an index set earlier is never
                // recalculated.
                if (cm.getSortIndex() == null) {
                    String ss = cm.getNickname() != null ? cm.getNickname() : cm.getUserName();
                    if (StringUtils.isBlank(ss) || CharacterParser.getInstance() == null) {
                        cm.setSortIndex("#");
                        continue;
                    }
                    // Converts just the first character of the nickname, or of the username when
                    // nickname is null, and keeps the first letter of the result.
                    ss = CharacterParser.getInstance().convert(ss.substring(0, 1));
                    if (StringUtils.isBlank(ss)) {
                        cm.setSortIndex("#");
                        continue;
                    }
                    ss = ss.substring(0, 1).toUpperCase(Locale.getDefault());
                    //  处理中文的时候，有首字母不是‘#’的字符
                    if (ss.matches("[A-Z]")) {
                        // A letter A to Z becomes the index; anything else falls to "#", so every
                        // index is one character from that set.
                        cm.setSortIndex(ss.toUpperCase(Locale.getDefault()));
                    } else {
                        cm.setSortIndex("#");
                    }
                }
                // catalog缺失， 会导致排序异常
            }
            // Runs over the whole list on every setData call, including appended pages, so new
            // members land inside existing groups.
            Collections.sort(dataList, new Comparator<ContactMember>() {
                @Override
                public int compare(ContactMember lhs, ContactMember rhs) {
                    // Compares first characters by code: "#" is 35 and "A" is 65, so the "#" group
                    // sorts ahead of every letter group.
                    return lhs.getSortIndex().charAt(0) - rhs.getSortIndex().charAt(0);
                }
            });
        }
        //会有异常  ：This must be called	from the UI thread 这个方法必须被ui线程调用
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A list set to null by setData(null, 0) counts as empty here.
        return dataList != null ? dataList.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return dataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the row position, not a member id, so it changes after re-sorting.
        return position;
    }

    public void setKeyWord(String key) {
        this.keyWord = key;
    }

    /**
     * Rows come from contact_listview_item; a TextView passed as convertView is returned
     * untouched.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        final ViewHolderChild viewHolder;

        // A new row caches its child views in a ViewHolderChild tag so recycled rows skip
        // findViewById.
        if (convertView == null) {
            viewHolder = new ViewHolderChild();
            convertView = View.inflate(mContext, R.layout.contact_listview_item, null);
            viewHolder.memberName = (TextView) convertView.findViewById(R.id.membereName);
            viewHolder.membere_userName = (TextView) convertView.findViewById(R.id.membere_userName);
            viewHolder.ll_username = (LinearLayout) convertView.findViewById(R.id.ll_username);
            viewHolder.membere_sign = (TextView) convertView.findViewById(R.id.membere_sign);
            viewHolder.catalog = (TextView) convertView.findViewById(R.id.catalog);
            viewHolder.line = (TextView) convertView.findViewById(R.id.line);
            viewHolder.catalog_layout = convertView.findViewById(R.id.catalog_layout);
            viewHolder.selectLayout = convertView.findViewById(R.id.selectLayout);
            viewHolder.selectImage = (ImageView) convertView.findViewById(R.id.mem_select);
            viewHolder.memberLogoImage = (ImageView) convertView.findViewById(R.id.member_logo);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolderChild) convertView.getTag();
            if (convertView instanceof TextView) {
                return convertView;
            }
        }

        // With sorting off the header is hidden here and the header logic below is skipped.
        if (!sort) {
            viewHolder.catalog_layout.setVisibility(View.GONE);
        }
        final ContactMember cm = (ContactMember) dataList.get(position);
        // 加图片
        viewHolder.memberLogoImage.setTag(cm.getUserImageUrl());
        ImageUtils.setImage(cm.getUserImageUrl(), viewHolder.memberLogoImage, "photo");
        viewHolder.catalog.setText(cm.getSortIndex());

        // The main line shows only the nickname, or empty text when it is null; the username is
        // not used as a fallback here.
        String txt = cm.getNickname() != null ? cm.getNickname() : "";
        if (isShowUsername) {
            SpannableString ss = new SpannableString(txt);
            if (StringUtils.isNoBlank(keyWord)) {
                // Finds the first case-insensitive match and colours it, so nickname "Alice" with
                // keyword "li" colours characters 1 to 3.
                int start = txt.toLowerCase(Locale.getDefault()).indexOf(keyWord.toLowerCase(Locale.getDefault()));
                if (start != -1) {
                    int end = start + keyWord.length();
                    ss.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.index_group_tip)), start,
                            end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }
            viewHolder.memberName.setText(ss);
            viewHolder.membere_sign.setVisibility(View.VISIBLE);
            if (StringUtils.isNoBlank(cm.getPersonalSign())) {
                viewHolder.membere_sign.setText(Commons.getSignText(cm.getPersonalSign()));
            } else {
                viewHolder.membere_sign.setText("");
            }
            // Privilege 1 adds the username line with the same keyword colouring; otherwise that
            // line is hidden.
            if (isPrivilege == 1) {
                viewHolder.ll_username.setVisibility(View.VISIBLE);
                txt = cm.getUserName();
                if (StringUtils.isBlank(txt)) {
                    viewHolder.membere_userName.setText("");
                } else {
                    SpannableString spannableString = new SpannableString(txt);
                    if (StringUtils.isNoBlank(keyWord)) {
                        int start = txt.toLowerCase(Locale.getDefault()).indexOf(keyWord.toLowerCase(Locale.getDefault()));
                        if (start != -1) {
                            int end = start + keyWord.length();
                            spannableString.setSpan(
                                    new ForegroundColorSpan(mContext.getResources().getColor(R.color.index_group_tip)),
                                    start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        }
                    }
                    viewHolder.membere_userName.setText(spannableString);//不需要考虑Nickname
                }
            } else {
                viewHolder.ll_username.setVisibility(View.GONE);
            }
        } else {
            viewHolder.memberName.setText(txt);
            viewHolder.ll_username.setVisibility(View.GONE);
            viewHolder.membere_sign.setVisibility(View.GONE);
        }

        // Sets or clears the badge image to the right of the name for every row, so recycled rows
        // never keep an old badge.
        UserRightImageUtils.setBag(mContext, viewHolder.memberName, cm.getUserIdentifierLogo());
        if (sort) {
            // The section is the first character's code, so "B" gives 66; a header shows only when
            // this row is the first with that code.
            int section = getSectionForPosition(position);
            if (position == getPositionForSection(section)) {
                viewHolder.catalog_layout.setVisibility(View.VISIBLE);
                viewHolder.catalog.setText(cm.getSortIndex());
            } else {
                viewHolder.catalog_layout.setVisibility(View.GONE);
            }
            // The divider is hidden on the last row of each group so groups do not end with a
            // line.
            if (position == getLastPositionForSection(section)) {
                viewHolder.line.setVisibility(View.GONE);
            } else {
                viewHolder.line.setVisibility(View.VISIBLE);
            }
        }

        viewHolder.catalog_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Every header tap sends message 20 to the owning screen.
                mHandler.sendEmptyMessage(20);
            }
        });
        // The checkbox is visible only in pick mode.
        viewHolder.setSelectImage(isSelectView);
        if (isSelectView) {
            final ImageView selectView = viewHolder.selectImage;
            // The checkbox reflects membership of the uid in selectedMems, so preloaded or removed
            // ids show correctly on redraw.
            if (selectedMems.contains(cm.getUid())) {
                selectView.setImageResource(R.drawable.ic_login_checked);
            } else {
                selectView.setImageResource(R.drawable.ic_login_unchecked);
            }

            viewHolder.selectLayout.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    mHandler.sendEmptyMessage(20);
                    // In single-pick mode each tap appends the member and sends 22 without
                    // touching the checkbox image.
                    if (isOnly) {

                        selectedMems.add(cm.getUid());
                        selectedMemsName.add(cm.getNickname() != null ? cm.getNickname() : cm.getUserName());
                        mHandler.sendEmptyMessage(22);

                    } else if (selectedMems.contains(cm.getUid())) {
                        // Unticking removes both the uid and the name by value, then sends 32 with
                        // the member in msg.obj.
                        selectedMems.remove(cm.getUid());
                        selectedMemsName.remove(cm.getNickname() != null ? cm.getNickname() : cm.getUserName());
                        selectView.setImageResource(R.drawable.ic_login_unchecked);
                        Message msg = mHandler.obtainMessage(32);
                        msg.obj = cm;
                        mHandler.sendMessage(msg);
                    } else {
                        // With the default limit of 20, the twenty-first tap shows the limit
                        // message instead of adding.
                        if (selectedMems.size() < maxSelected) {
                            selectedMems.add(cm.getUid());
                            selectedMemsName.add(cm.getNickname() != null ? cm.getNickname() : cm.getUserName());
                            selectView.setImageResource(R.drawable.ic_login_checked);
                            // A successful add sends 24 with the member, after the checkbox is
                            // ticked.
                            Message msg = mHandler.obtainMessage(24);
                            msg.obj = cm;
                            mHandler.sendMessage(msg);
                        } else {
                            Commons.showMsg(mContext, String.format(
                                    mContext.getString(R.string.groupspace_common_choose_contact_max), maxSelected));
                        }
                    }
                }
            });
        } else {
            // In browse mode a tap sends 20, then opens the detail screen with the member uid in
            // the "uid" extra.
            viewHolder.selectLayout.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    mHandler.sendEmptyMessage(20);
                    Bundle bundle = new Bundle();
                    bundle.putString("uid", cm.getUid());
                    Commons.changeActivity(mContext, ContactPersonInfoActivity.class, bundle);
                }
            });
        }
        return convertView;
    }

    public int getSectionForPosition(int position) {
        // Returns the character code of the index, for example 35 for "#" and 65 for "A".
        return dataList.get(position).getSortIndex().charAt(0);
    }

    public int getPositionForSection(int section) {
        // Linear scan from the top for the first row in the section, or -1 if none matches; it
        // runs for each bound row.
        for (int i = 0; i < getCount(); i++) {
            String sortStr = dataList.get(i).getSortIndex();
            char firstChar = sortStr.toUpperCase().charAt(0);
            if (firstChar == section) {
                return i;
            }
        }
        return -1;
    }

    public int getLastPositionForSection(int section) {
        // Same scan from the bottom, giving the last row of the section.
        for (int i = getCount() - 1; i >= 0; i--) {
            String sortStr = dataList.get(i).getSortIndex();
            char lastChar = sortStr.toUpperCase().charAt(0);
            if (lastChar == section) {
                return i;
            }
        }
        return -1;
    }

    public ArrayList<String> getSelectedContactMemberId() {
        return selectedMems;
    }

    public ArrayList<String> getSelectedContactMemberName() {
        return selectedMemsName;
    }

    public void setSeletedMems(String mems, String memsName) {
        // Ids are separated by ";", so "a;b" selects two ids; an empty string still yields one
        // empty entry and clears the earlier ids.
        String[] splitted = mems.split(";");
        if (splitted != null && splitted.length > 0) {
            selectedMems.clear();
            for (int i = 0; i < splitted.length; i++) {
                String se = splitted[i];
                selectedMems.add(se);
            }
        }
        // Names are parsed the same way and replace the name list, so both strings should list the
        // same members in the same order.
        splitted = memsName.split(";");
        if (splitted != null && splitted.length > 0) {
            selectedMemsName.clear();
            for (int i = 0; i < splitted.length; i++) {
                String se = splitted[i];
                selectedMemsName.add(se);
            }
        }
    }

    public void clear() {
        dataList.clear();
        notifyDataSetChanged();
    }

    /**
     * Holds the child views of one row so getView can rebind a recycled row without looking them
     * up again.
     */
    public class ViewHolderChild {
        public TextView memberName;
        public TextView membere_userName;
        public LinearLayout ll_username;
        public TextView membere_sign;
        public TextView catalog;
        public TextView line;
        public View catalog_layout;
        public View selectLayout;
        public ImageView selectImage;
        public ImageView memberLogoImage;

        /**
         * Does nothing when the row layout has no checkbox view.
         */
        public void setSelectImage(boolean isSelect) {
            if (selectImage != null) {
                if (isSelect) {
                    selectImage.setVisibility(View.VISIBLE);
                } else {
                    selectImage.setVisibility(View.GONE);
                }
            }
        }

    }

    /**
     * Removes by position so the name at the same index in the parallel list goes too; an unknown
     * uid changes nothing.
     */
    public void delSelected(String uid) {
        int index = selectedMems.indexOf(uid);
        if (index != -1) {
            selectedMems.remove(index);
            // Guards against a name list shorter than the id list.
            if (index < selectedMemsName.size()) {
                selectedMemsName.remove(index);
            }
            this.notifyDataSetChanged();
        }
    }
}
