/*
 * Grid adapter for picking pictures, whose selection lives in the static PictureUtils.map keyed by
 * image path rather than in the items. Each bind recomputes isSelected from that map, so every
 * adapter reading it sees the same choices. A tap toggles the entry, refreshes the confirm count
 * and redraws; a tap past maxPic only sends message 0.
 */
package com.huawei.support.huaweiconnect.common.component.picture.adapter;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.huawei.support.huaweiconnect.R;
import com.huawei.support.huaweiconnect.common.component.picture.bean.ImageItem;
import com.huawei.support.huaweiconnect.common.component.picture.util.PictureUtils;

import java.util.List;

/**
 * Thumbnails of one folder; a tap selects or unselects a picture (at most maxPic,
 * message 0 to the handler beyond that) and updates the confirm button of the page.
 */
public class ImageGridAdapter extends BaseAdapter
{
    private final Context context;

    private final List<ImageItem> dataList;

    private final Handler mHandler;

    private final int maxPic;

    private final TextView confirmButton;

    private final int cellSize;

    public ImageGridAdapter(Context context, List<ImageItem> list, Handler handler, int maxPic, View root)
    {
        this.context = context;
        this.dataList = list;
        this.mHandler = handler;
        this.maxPic = maxPic;
        // The confirm button is optional; with a null root the count text is simply not updated.
        this.confirmButton = root == null ? null : (TextView) root.findViewById(R.id.limited_choose_img_num);
        // A third of the screen width, e.g. 360 px on a 1080 px wide screen.
        this.cellSize = context.getResources().getDisplayMetrics().widthPixels / 3;
        // Shows the count at once, so a page reopened with earlier choices starts with the right
        // number.
        updateConfirmButton();
    }

    @Override
    public int getCount()
    {
        return dataList == null ? 0 : dataList.size();
    }

    @Override
    public Object getItem(int position)
    {
        return dataList.get(position);
    }

    @Override
    public long getItemId(int position)
    {
        return position;
    }

    private void updateConfirmButton()
    {
        if (confirmButton != null)
        {
            // The OK label plus selected over max, e.g. 2 chosen of 9 gives "(2/9)" after the
            // label.
            confirmButton.setText(context.getString(R.string.groupspace_common_ok) + "("
                    + PictureUtils.map.size() + "/" + maxPic + ")");
        }
    }

    private static class Holder
    {
        ImageView image;

        TextView check;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        Holder holder;
        if (convertView == null)
        {
            FrameLayout cell = new FrameLayout(context);
            cell.setLayoutParams(new AbsListView.LayoutParams(cellSize, cellSize));
            holder = new Holder();
            holder.image = new ImageView(context);
            holder.image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            cell.addView(holder.image, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.MATCH_PARENT));
            holder.check = new TextView(context);
            holder.check.setText("\u2713");
            holder.check.setTextColor(Color.WHITE);
            holder.check.setBackgroundColor(Color.parseColor("#ff6800"));
            holder.check.setGravity(Gravity.CENTER);
            // The check badge is a fifth of the cell, 72 px for a 360 px cell, in the top-right
            // corner.
            int size = cellSize / 5;
            cell.addView(holder.check, new FrameLayout.LayoutParams(size, size, Gravity.TOP | Gravity.RIGHT));
            cell.setTag(holder);
            convertView = cell;
        }
        else
        {
            holder = (Holder) convertView.getTag();
        }
        final ImageItem item = dataList.get(position);
        // Recomputed from the map on every bind, so a recycled cell or a picture chosen in another
        // folder shows the right badge.
        item.isSelected = PictureUtils.map.containsKey(item.imagePath);
        // Cleared before loading so a recycled cell does not show the previous picture meanwhile.
        holder.image.setImageBitmap(null);
        PictureUtils.setImageCompressBitmap(holder.image, item.imagePath, cellSize);
        holder.check.setVisibility(item.isSelected ? View.VISIBLE : View.GONE);
        // A new listener per bind captures this position's item, replacing the recycled cell's old
        // one.
        convertView.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if (item.isSelected)
                {
                    item.isSelected = false;
                    PictureUtils.map.remove(item.imagePath);
                }
                else if (PictureUtils.map.size() >= maxPic)
                {
                    // At the limit a new pick is refused and neither button nor grid changes;
                    // unselecting still works at the limit.
                    mHandler.sendEmptyMessage(0);
                    return;
                }
                else
                {
                    item.isSelected = true;
                    // The path is both key and value, so the same path picked twice stays a single
                    // entry.
                    PictureUtils.map.put(item.imagePath, item.imagePath);
                }
                updateConfirmButton();
                notifyDataSetChanged();
            }
        });
        return convertView;
    }
}
