/*
 * Fills one grid page with fixed-size image cells. Positions 0 to count-1 show emoticons starting
 * at index start, and position count shows the delete key, which is why getCount adds one.
 */
package com.huawei.support.huaweiconnect.common.component.sendbox.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.huawei.support.huaweiconnect.common.component.sendbox.ExpressionResources;

/**
 * One page of emoticons (count from start) followed by a delete key.
 */
public class EmojiGridAdapter extends BaseAdapter
{
    private final Context context;

    private final int start;

    private final int count;

    private final int cellSize;

    public EmojiGridAdapter(Context context, int start, int count)
    {
        this.context = context;
        this.start = start;
        this.count = count;
        // Cells are 40 dp square; at density 2 that is 80 px, with 10 px of padding on each side.
        this.cellSize = (int) (40 * context.getResources().getDisplayMetrics().density);
    }

    @Override
    public int getCount()
    {
        return count + 1;
    }

    @Override
    public Object getItem(int position)
    {
        return position;
    }

    @Override
    public long getItemId(int position)
    {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        // Reuses the recycled cell when it is an ImageView; otherwise builds and styles a new one.
        ImageView imageView = convertView instanceof ImageView ? (ImageView) convertView : null;
        if (imageView == null)
        {
            imageView = new ImageView(context);
            imageView.setLayoutParams(new AbsListView.LayoutParams(cellSize, cellSize));
            imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            int pad = cellSize / 8;
            imageView.setPadding(pad, pad, pad, pad);
        }
        int index = start + position;
        // Checked before the range test so that the last cell is always the delete key, whatever
        // its index.
        if (position == count)
        {
            imageView.setImageResource(android.R.drawable.ic_input_delete);
        }
        else if (index < ExpressionResources.getCount())
        {
            imageView.setImageResource(ExpressionResources.getExpressionImgs()[index]);
        }
        else
        {
            // Positions past the last emoticon, as on a short final page, are cleared so that a
            // recycled cell does not keep an old image.
            imageView.setImageDrawable(null);
        }
        return imageView;
    }
}
