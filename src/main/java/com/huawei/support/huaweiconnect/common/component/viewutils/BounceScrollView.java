package com.huawei.support.huaweiconnect.common.component.viewutils;

import android.content.Context;
import android.util.AttributeSet;

import com.huawei.support.huaweiconnect.common.component.overscrollview.OverScrollView;

/**
 * ScrollView whose content can be dragged past its ends and springs back on release.
 */
public class BounceScrollView extends OverScrollView
{
    public BounceScrollView(Context context)
    {
        super(context);
    }

    public BounceScrollView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }
}
