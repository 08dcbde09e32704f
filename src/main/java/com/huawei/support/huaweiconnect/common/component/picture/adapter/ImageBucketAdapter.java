/*
 * Adapter that builds each folder row in code and reuses it through a holder tag. A row shows the
 * folder name, its count in parentheses and, when the folder has pictures, a thumbnail of its
 * first one.
 */
package com.huawei.support.huaweiconnect.common.component.picture.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.huawei.support.huaweiconnect.common.component.picture.bean.ImageBucket;
import com.huawei.support.huaweiconnect.common.component.picture.util.PictureUtils;

import java.util.List;

/**
 * One row per picture folder: cover, name and count.
 */
public class ImageBucketAdapter extends BaseAdapter
{
    private final Context context;

    private final List<ImageBucket> dataList;

    private final int coverSize;

    public ImageBucketAdapter(Context context, List<ImageBucket> list)
    {
        this.context = context;
        this.dataList = list;
        // 64 dp cover side in pixels, e.g. 128 at density 2.0; row padding is an eighth of it.
        this.coverSize = (int) (64 * context.getResources().getDisplayMetrics().density);
    }

    @Override
    public int getCount()
    {
        // A null list shows no rows.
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

    /**
     * Views of one row, kept in its tag so a recycled row needs no lookup.
     */
    private static class Holder
    {
        ImageView cover;

        TextView name;

        TextView count;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        Holder holder;
        if (convertView == null)
        {
            LinearLayout row = new LinearLayout(context);
            row.setOrientation(LinearLayout.HORIZONTAL);
            row.setGravity(Gravity.CENTER_VERTICAL);
            // With a 128 px cover, pad is 16 px around the row and 32 px before the name.
            int pad = coverSize / 8;
            row.setPadding(pad, pad, pad, pad);
            holder = new Holder();
            holder.cover = new ImageView(context);
            holder.cover.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // The cover is a fixed square; the name and count wrap their text.
            row.addView(holder.cover, new LinearLayout.LayoutParams(coverSize, coverSize));
            holder.name = new TextView(context);
            holder.name.setTextColor(Color.BLACK);
            holder.name.setTextSize(16);
            holder.name.setPadding(pad * 2, 0, pad, 0);
            row.addView(holder.name);
            holder.count = new TextView(context);
            holder.count.setTextColor(Color.GRAY);
            row.addView(holder.count);
            row.setTag(holder);
            convertView = row;
        }
        else
        {
            holder = (Holder) convertView.getTag();
        }
        ImageBucket bucket = dataList.get(position);
        holder.name.setText(bucket.bucketName);
        // Shows the bucket's count field, e.g. "(12)", not the size of imageList.
        holder.count.setText("(" + bucket.count + ")");
        // Cleared first so a recycled row does not keep another folder's cover, and an empty
        // folder shows none.
        holder.cover.setImageBitmap(null);
        if (!bucket.imageList.isEmpty())
        {
            PictureUtils.setImageCompressBitmap(holder.cover, bucket.imageList.get(0).imagePath, coverSize);
        }
        return convertView;
    }
}
