/*
 * Wraps the pager's touch handling so that an IllegalArgumentException from the base class is
 * swallowed instead of ending the touch dispatch.
 */
package com.huawei.support.huaweiconnect.common.component.viewimage;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * ViewPager that ignores the "pointerIndex out of range" errors raised while pinch-zooming a page.
 */
public class OutrangViewPager extends ViewPager
{
    public OutrangViewPager(Context context)
    {
        super(context);
    }

    public OutrangViewPager(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev)
    {
        try
        {
            return super.onInterceptTouchEvent(ev);
        }
        catch (IllegalArgumentException e)
        {
            // Reporting no interception leaves the event with the child page.
            return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev)
    {
        try
        {
            return super.onTouchEvent(ev);
        }
        catch (IllegalArgumentException e)
        {
            // The failing event is reported as not handled and is dropped.
            return false;
        }
    }
}
