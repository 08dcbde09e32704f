/*
 * Backs a list of group spaces offered when forwarding a post. addData appends entries, and
 * getView fills a recycled row with the logo, name, member count and topic count. Rows whose
 * forwarded flag is nonzero are drawn at half opacity.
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
import com.huawei.support.huaweiconnect.bbs.entity.GroupSpace;
import com.huawei.support.huaweiconnect.common.component.CommonTextView;
import com.huawei.support.huaweiconnect.common.dialog.ImageCache;

import java.util.ArrayList;
import java.util.List;

/**
 * 转帖时可选的我的圈子列表，已转过的圈子置灰
 */
public class TransmitGroupSpaceListAdapter extends BaseAdapter {

    private List<GroupSpace> dataList = new ArrayList<GroupSpace>();

    private Context context;

    public TransmitGroupSpaceListAdapter(Context context) {
        this.context = context;
    }

    /**
     * Appends without clearing, so repeated calls accumulate; a null list makes ArrayList.addAll
     * throw NullPointerException.
     */
    public void addData(List<GroupSpace> groupSpaces) {
        dataList.addAll(groupSpaces);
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
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A new row is inflated only when no recycled view is offered. Its child views are cached
        // in a ViewHolder tag so that reused rows skip findViewById.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.bbs_mygroupspace_item, null);
            holder = new ViewHolder();
            holder.icon = (ImageView) convertView.findViewById(R.id.icon);
            holder.name = (CommonTextView) convertView.findViewById(R.id.name);
            holder.memberNum = (TextView) convertView.findViewById(R.id.membernum);
            holder.postNum = (TextView) convertView.findViewById(R.id.postnum);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        GroupSpace gs = dataList.get(position);
        // Every field is rewritten on each call because a recycled row still shows the previous
        // item's data.
        ImageCache.setImage(gs.getGroupSpaceLogo(), holder.icon, "logo");
        holder.name.setTitleText(gs.getGroupSpaceName());
        // Each count is appended to its localized label with no separator added here.
        holder.memberNum.setText(context.getResources().getString(R.string.bbs_hot_group_mbrnum) + gs.getMemberNum());
        holder.postNum.setText(context.getResources().getString(R.string.bbs_hot_group_postnum) + gs.getTopicNum());
        // Alpha is set in both branches, so a recycled greyed row becomes opaque again for an item
        // whose flag is 0.
        convertView.setAlpha(gs.getHasforwarded() == 0 ? 1f : 0.5f);
        return convertView;
    }

    static class ViewHolder {
        ImageView icon;
        CommonTextView name;
        TextView memberNum;
        TextView postNum;
    }
}
