/*
 * List adapter for group spaces that binds each GroupSpace to a recycled row showing logo, name,
 * member count and topic count. The caller's list is kept by reference and changed in place by
 * appendList, prependList and updateList, which then call notifyDataSetChanged so the list view
 * redraws. updateList also writes the changed entity through the application's database manager.
 * getView reuses the holder stored in a row's tag and returns TextView views untouched.
 */
package com.huawei.support.huaweiconnect.bbs.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.huawei.mjet.datastorage.MPDbManager;
import com.huawei.mjet.datastorage.db.exception.DbException;
import com.huawei.support.huaweiconnect.R;
import com.huawei.support.huaweiconnect.bbs.entity.GroupSpace;
import com.huawei.support.huaweiconnect.common.component.CommonTextView;
import com.huawei.support.huaweiconnect.common.dialog.CommonUtils;
import com.huawei.support.huaweiconnect.common.dialog.ImageCache;
import com.huawei.support.huaweiconnect.common.dialog.LogUtil;
import com.huawei.support.huaweiconnect.main.GroupSpaceApplication;

import java.util.List;

/**
 * 文件名： GroupSpaceListAdapter.java
 * 
 * @describe 我的圈子列表适配器
 */
public class GroupSpaceListAdapter extends BaseAdapter {

    /** 数据列表 */
    private List<GroupSpace> dataList = null;

    /** 上下文句柄 */
    private Context context;

    /** 日志工具类 */
    private LogUtil logUtil = LogUtil.getIns(GroupSpaceListAdapter.class);

    /**
     * Database manager used only by updateList to persist changed member counts; when it is null,
     * counts change in memory only and no redraw is requested.
     */
    private MPDbManager mpdbManager;

    /**
     * <p>创建GroupSpaceListAdapter类的新实例</p>
     */
    public GroupSpaceListAdapter(List<GroupSpace> dataList, Context context) {
        this.dataList = dataList;
        this.context = context;
        this.mpdbManager = GroupSpaceApplication.getInstanse().getAppMjetDbManager(context);

        // Passing a TextView makes getView return it at once, before dataList is read, so this
        // call succeeds even for an empty list.
        getView(0, new TextView(context), null);
    }

    /**
     * <p>往dataList添加一个分页数据列表</p>
     * 
     * @param results
     * @param isAppend
     */
    public void appendList(List<GroupSpace> results, boolean isAppend) {
        /** 不追加时先清空dataList */
        if (!isAppend) {
            // With isAppend false the page replaces the current contents; otherwise it goes after
            // them. results must not be null, since addAll throws on null.
            dataList.clear();
        }
        dataList.addAll(results);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return dataList.size();
    }

    @Override
    public Object getItem(int position) {
        return dataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so ids cannot tell rows apart.
        return 0;
    }

    /** <p>得到圈子列表</p> */
    public List<GroupSpace> getList() {
        // Returns the live list, so changes made through it skip notifyDataSetChanged.
        return this.dataList;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MyGroupSpaceHolder holder;

        if (null != convertView) {
            holder = (MyGroupSpaceHolder) convertView.getTag();
            // TextView不作为列表项，直接返回
            if (convertView instanceof TextView) {
                return convertView;
            }
        } else {
            View view = LayoutInflater.from(context).inflate(R.layout.bbs_mygroupspace_item, null);
            convertView = view;

            holder = new MyGroupSpaceHolder();
            holder.icon = (ImageView) convertView.findViewById(R.id.icon);
            holder.na = (CommonTextView) convertView.findViewById(R.id.name);
            CommonUtils.setMaxWidth(holder.na, 0.6f);
            holder.mnum = (TextView) convertView.findViewById(R.id.membernum);
            holder.pnum = (TextView) convertView.findViewById(R.id.postnum);

            convertView.setTag(holder);
        }

        /** logo */
        GroupSpace gs = dataList.get(position);
        // The row position is tagged on the icon and also handed to ImageCache together with the
        // logo value.
        holder.icon.setTag(position);
        ImageCache.setImage(gs.getGroupSpaceLogo(), holder.icon, "logo", position);

        /** name */
        holder.na.setTitleText(gs.getGroupSpaceName());

        /** member num */
        holder.mnum.setText(context.getResources().getString(R.string.bbs_hot_group_mbrnum)
                + gs.getMemberNum());

        /** topic */
        holder.pnum.setText(context.getResources().getString(R.string.bbs_hot_group_postnum)
                + gs.getTopicNum());

        return convertView;
    }

    /**
     * <p>往dataList头部插入数据</p>
     * 
     * @param results
     */
    public void prependList(List<GroupSpace> results) {
        // New entries go before the existing ones in their given order, shifting every old
        // position up by results.size().
        dataList.addAll(0, results);
        notifyDataSetChanged();
    }

    /**
     * <p>我的圈子渲染器</p>
     */
    public class MyGroupSpaceHolder {

        /** 圈子Icon图标 */
        public ImageView icon = null;

        /** 名称 */
        public CommonTextView na = null;

        /** 成员数量 */
        public TextView mnum = null;

        /** 帖子数量 */
        public TextView pnum = null;
    }

    /**
     * 更新圈子的成员数量并保存
     * 
     * @param groupSpaceId
     * @param type
     */
    public void updateList(String groupSpaceId, int type) {
        for (int i = 0; i < dataList.size(); i++) {
            if (dataList.get(i).getGroupSpaceId().equals(groupSpaceId)) {
                // Member counts are stored as strings, so the value must parse as a decimal int;
                // type is added directly, e.g. "12" with type 1 becomes "13" and with type -1
                // becomes "11".
                int member = Integer.valueOf(dataList.get(i).getMemberNum());
                dataList.get(i).setMemberNum(String.valueOf(member + type));
                try {
                    if (mpdbManager != null) {
                        mpdbManager.saveOrUpdate(dataList.get(i));
                        notifyDataSetChanged();
                    }
                    // Returns at the first matching id once the save succeeds or when there is no
                    // manager; on DbException it only logs, the in-memory count stays changed and
                    // the loop goes on to later entries.
                    return;
                } catch (DbException e) {
                    logUtil.d("DbException: mpdbManager.saveOrUpdate");
                }
            }
        }
    }
}
