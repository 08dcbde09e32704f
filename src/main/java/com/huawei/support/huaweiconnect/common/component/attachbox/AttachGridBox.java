package com.huawei.support.huaweiconnect.common.component.attachbox;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * GridView that does not scroll itself and takes the full height of its rows,
 * so an attachment grid can sit inside a list row.
 */
public class AttachGridBox extends GridView
{
    public AttachGridBox(Context context)
    {
        super(context);
    }

    public AttachGridBox(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public AttachGridBox(Context context, AttributeSet attrs, int defStyle)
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
