package com.huawei.support.huaweiconnect.common.component.viewutils;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * ListView that shows all its rows (no own scrolling), for several lists in one scroll view.
 */
public class ListViewItem extends ListView
{
    public ListViewItem(Context context)
    {
        super(context);
    }

    public ListViewItem(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public ListViewItem(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
