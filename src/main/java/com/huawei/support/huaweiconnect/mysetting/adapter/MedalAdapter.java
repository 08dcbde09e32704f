/*
 * Turns a list of Medal entries into rows of the medal_item layout. getView either inflates a row
 * and stores its image and two text views in a MedalViewHolder as the row's tag, or reads that
 * holder back from a recycled row. It then fills the holder from the Medal at that position. Owned
 * medals and the rest get a different image-cache argument and a different name color. setData
 * swaps the backing list and asks attached views to refresh.
 */
package com.huawei.support.huaweiconnect.mysetting.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.huawei.support.huaweiconnect.R;
import com.huawei.support.huaweiconnect.common.dialog.ImageCache;
import com.huawei.support.huaweiconnect.mysetting.entity.Medal;

import java.util.List;

/**
 * Adapter采用ViewHolder机制
 */
public class MedalAdapter extends BaseAdapter{
    private Context context;
    /**
     * The list is held by reference, not copied, and every count and lookup reads it directly, so
     * a null list makes getCount throw.
     */
    private List<Medal> dataList;
    /**
     * Constructor
     *
     * @param context  The application's environment
     * @param dataList List, which contain data user want to show
     */
    public MedalAdapter(Context context, List<Medal> dataList) {
        this.context = context;
        this.dataList = dataList;
        // The TextView passed here has no tag, so getView takes the reuse branch, casts the null
        // tag, and returns the TextView at the instanceof check without reading dataList.
        getView(0, new TextView(context), null);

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
        // The position is used as the id, so ids follow the index and shift when the list changes.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        MedalViewHolder holder = null;
        if (convertView == null) {

            // Inflate a new convertView if needed.
            convertView = LayoutInflater.from(context).inflate(R.layout.medal_item,
                    null);
            // Init ViewHolder of convertView.
            holder = new MedalViewHolder();
            holder.photo = (ImageView) convertView
                    .findViewById(R.id.iv_photo);
            holder.medal_name = (TextView) convertView.findViewById(R.id.tv_medal_name);
            holder.medal_describe = (TextView) convertView.findViewById(R.id.tv_medal_describe);

            convertView.setTag(holder);

        } else {
            holder = (MedalViewHolder) convertView.getTag();
            // Views that are not inflated rows, such as the constructor's TextView, are returned
            // unchanged before any binding.
            if (convertView instanceof TextView) {
                return convertView;
            }
        }
            // Get data at current position.
        Medal medal = dataList.get(position);
        // Only the value 1 counts as owned; 0 or any other value takes the second branch.
        if(medal.getIsOwned() == 1) {
            ImageCache.setImage(medal.getMedalImageUrl(),holder.photo, "photo");
            holder.medal_name.setTextColor(context.getResources().getColor(R.color.medal_adapter_name));
        } else {
            ImageCache.setImage(medal.getMedalImageUrl(),holder.photo, "medal");
            holder.medal_name.setTextColor(context.getResources().getColor(R.color.medal_adapter_describe));
        }
        holder.medal_name.setText(medal.getMedalName());
        holder.medal_describe.setText(medal.getMedalDesc());

        return convertView;
    }

    /**
     * This class contains all the view to show data.
     *
     */
    public class MedalViewHolder {
        public ImageView photo;
        public TextView medal_name;
        public TextView medal_describe;
    }

    /**
     * Replaces the list by reference and triggers a redraw, so later edits to the passed list show
     * on the next refresh.
     */
    public void setData(List<Medal> dataList) {
        this.dataList = dataList;
        notifyDataSetChanged();
    }

}
