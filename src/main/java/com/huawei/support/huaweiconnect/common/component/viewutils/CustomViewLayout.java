/*
 * Measures and places children in rows with 8 dp gaps, starting a new row when the next child
 * would pass the width, and skips gone children. onLayout repeats onMeasure's wrapping test in
 * padded coordinates, so the two must change together to keep the rows consistent.
 */
package com.huawei.support.huaweiconnect.common.component.viewutils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * Flow layout: children left to right, wrapping to the next line.
 */
public class CustomViewLayout extends ViewGroup
{
    private final int spacing;

    public CustomViewLayout(Context context)
    {
        this(context, null);
    }

    public CustomViewLayout(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        spacing = (int) (8 * context.getResources().getDisplayMetrics().density);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        int maxWidth = MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
        boolean unbounded = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED;
        int x = 0;
        int y = 0;
        int lineHeight = 0;
        int usedWidth = 0;
        for (int i = 0; i < getChildCount(); i++)
        {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE)
            {
                continue;
            }
            // Each child is measured against the parent's own specs, not against the width left in
            // its row.
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            int w = child.getMeasuredWidth();
            // With spacing 16 and maxWidth 300, children 120 wide sit at 0 and 136; the third
            // would end at 392, so it wraps to a new row. An unbounded width never wraps, and the
            // first child of a row never wraps, even if it is wider than the line.
            if (!unbounded && x > 0 && x + w > maxWidth)
            {
                x = 0;
                y += lineHeight + spacing;
                lineHeight = 0;
            }
            x += w + spacing;
            // Subtracting the spacing drops the trailing gap, so the widest row in that example
            // measures 256.
            usedWidth = Math.max(usedWidth, x - spacing);
            lineHeight = Math.max(lineHeight, child.getMeasuredHeight());
        }
        int width = usedWidth + getPaddingLeft() + getPaddingRight();
        int height = y + lineHeight + getPaddingTop() + getPaddingBottom();
        // resolveSize applies the parent's exact or at-most limit to the content size.
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b)
    {
        int maxWidth = r - l - getPaddingRight();
        int x = getPaddingLeft();
        int y = getPaddingTop();
        int lineHeight = 0;
        for (int i = 0; i < getChildCount(); i++)
        {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE)
            {
                continue;
            }
            int w = child.getMeasuredWidth();
            int h = child.getMeasuredHeight();
            // Same test as in onMeasure, shifted by the left padding; a child alone on a row is
            // placed even if it overflows.
            if (x > getPaddingLeft() && x + w > maxWidth)
            {
                x = getPaddingLeft();
                y += lineHeight + spacing;
                lineHeight = 0;
            }
            child.layout(x, y, x + w, y + h);
            x += w + spacing;
            lineHeight = Math.max(lineHeight, h);
        }
    }
}
