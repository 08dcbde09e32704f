/*
 * Shows the user's group spaces as list rows with logo, name, member count, topic count and an
 * invite area. getView fills each row from the shared dataList, which callers replace, extend at
 * either end, or adjust through updateList, and each of these ends with notifyDataSetChanged so
 * the list redraws. updateList also writes the changed GroupSpace back through the MPDbManager
 * fetched once in the constructor. Tapping a row's invite area either shows a no-permission
 * message or opens GroupSpaceInviteActivity with the space id.
 */
package com.huawei.support.huaweiconnect.bbs.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.huawei.mjet.datastorage.MPDbManager;
import com.huawei.mjet.datastorage.db.exception.DbException;
import com.huawei.support.huaweiconnect.R;
import com.huawei.support.huaweiconnect.bbs.entity.GroupSpace;
import com.huawei.support.huaweiconnect.bbs.ui.GroupSpaceInviteActivity;
import com.huawei.support.huaweiconnect.common.component.CommonTextView;
import com.huawei.support.huaweiconnect.common.utils.Commons;
import com.huawei.support.huaweiconnect.common.utils.ImageUtils;
import com.huawei.support.huaweiconnect.common.utils.LogUtils;
import com.huawei.support.huaweiconnect.main.ActivityManager;
import com.huawei.support.huaweiconnect.main.GroupSpaceApplication;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MyGroupSpaceListAdapter extends BaseAdapter {
    /**
     * Held by reference, so the caller's list and this adapter see the same changes; it must be
     * non-null because getCount and the list methods use it directly.
     */
    private List<GroupSpace> dataList = null;
    private Context context;
    
    private MPDbManager mpdbManager;
    private LogUtils logUtil = LogUtils.getIns(MyGroupSpaceListAdapter.class);
    
    public MyGroupSpaceListAdapter(List<GroupSpace> dataList, Context context) {
        this.dataList = dataList;
        this.context = context;
        mpdbManager = GroupSpaceApplication.getInstanse().getAppMjetDbManager(context);
        // A TextView convertView makes getView return it before dataList is read, so this call
        // touches no data and works on an empty list.
        getView(0, new TextView(context), null);
    }
    
    public List<GroupSpace> getList(){
        return this.dataList;
    }
    
    //将获取的群空间数据追加到之前的数据集中
    public void prependList(List<GroupSpace> groupList){
        // Inserting at index 0 puts the new items above the existing ones and keeps their order:
        // prepending [a, b] to [c] gives [a, b, c].
        this.dataList.addAll(0, groupList);
        notifyDataSetChanged();
    }
    
    public void appendList(List<GroupSpace> groupList,boolean initData){
        // When initData is false the old rows are dropped first, so the call replaces the list;
        // when true the new items go after the current ones.
        if(!initData) this.dataList.clear();
        this.dataList.addAll(groupList);
        notifyDataSetChanged();
    }
    
    /**
     * Adds temp to the member count of the first space whose id equals gsid; for example, a count
     * of "12" with temp -1 becomes "11". The count is stored as a string, so a non-numeric value
     * makes Integer.valueOf throw NumberFormatException.
     */
    public void updateList(String gsid,int temp){
        for(int i=0; i< dataList.size(); i++){
            if(dataList.get(i).getGroupSpaceId().equals(gsid)){
                int k = Integer.valueOf(dataList.get(i).getMemberNum()).intValue();
                dataList.get(i).setMemberNum(String.valueOf(k+temp));
                // Only a successful save refreshes the list and ends the loop. If saving throws
                // DbException, the in-memory count keeps its new value, no refresh happens, and
                // the loop goes on to check later entries.
                try {
					mpdbManager.saveOrUpdate(dataList.get(i));
					this.notifyDataSetChanged();
					return;
				} catch (DbException e) {
					 logUtil.d("DbException: mpdbManager.saveOrUpdate");
				}
            }
        }
    }
    
    @Override
    public int getCount() {
        return this.dataList.size();
    }

    @Override
    public Object getItem(int location) {
        return this.dataList.get(location);
    }

    @Override
    public long getItemId(int index) {
        return 0;
    }
    
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHoder viewHoder = null;
        // Reused rows carry their ViewHoder as the tag. A bare TextView, as passed by the
        // constructor, is returned untouched.
        if(convertView != null){
            viewHoder = (ViewHoder) convertView.getTag();
            if(convertView instanceof TextView) return convertView;
        }else{
            convertView = LayoutInflater.from(context).inflate(R.layout.bbs_mygroupspace_item, null);
            viewHoder = new ViewHoder();
            viewHoder.icon = (ImageView) convertView.findViewById(R.id.icon);
            viewHoder.na = (CommonTextView) convertView.findViewById(R.id.name);
            Commons.setMaxWidth(viewHoder.na, (float) 0.6);
            viewHoder.mnum = (TextView) convertView.findViewById(R.id.membernum);
            viewHoder.pnum = (TextView) convertView.findViewById(R.id.postnum);
            viewHoder.invite_layout = (LinearLayout) convertView.findViewById(R.id.groupspace_invite_layout);
            convertView.setTag(viewHoder);
        }
        GroupSpace dataItem = this.dataList.get(position);
        // Set on every bind, because a recycled row can show a different position than when it was
        // inflated.
        viewHoder.icon.setTag(position);
        ImageUtils.setImage(dataItem.getGroupSpaceLogo(), viewHoder.icon, "logo", position);
        
        viewHoder.na.setTitleText(dataItem.getGroupSpaceName());
        viewHoder.mnum.setText(context.getResources().getString(R.string.bbs_hot_group_mbrnum)+dataItem.getMemberNum());
        viewHoder.pnum.setText(context.getResources().getString(R.string.bbs_hot_group_postnum)+dataItem.getTopicNum());

        // The GroupSpace is read back from the tag at click time, so the listener acts on the item
        // the row currently shows.
        viewHoder.invite_layout.setTag(dataItem);
        viewHoder.invite_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            	GroupSpace data = (GroupSpace) v.getTag();
            	if(data != null){
            		// Only an explicit "0" blocks inviting; a null flag or any other value opens
            		// the invite screen.
            		if(data.getIsInviteMember()!=null&&data.getIsInviteMember().equals("0")){
            			Commons.showMsg(context, context.getResources().getString(R.string.bbs_invite_no_purview));
            		}
            		else{
            			Map<String, String> params = new HashMap<String, String>();
            			params.put("groupSpaceId", data.getGroupSpaceId());
            			ActivityManager.openWindowWithParamsString(context, GroupSpaceInviteActivity.class, params);
            		}
            	}
            }
        });
        return convertView;
    }
    
    /**
     * Caches the row's child views so findViewById runs only when a row is first inflated.
     */
    public class ViewHoder{
        public ImageView icon = null;
        public CommonTextView na = null;
        public LinearLayout invite_layout = null;
        public TextView mnum = null;
        public TextView pnum = null;
    }
}
