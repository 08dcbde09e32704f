/*
 * Draws the normal image through a circular clip, so center-cropped pictures such as avatars
 * appear as discs.
 */
package com.huawei.support.huaweiconnect.common.component.viewimage;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * ImageView that shows its picture (an avatar) clipped to a circle.
 */
public class CircleImageView extends ImageView
{
    private final Path clipPath = new Path();

    public CircleImageView(Context context)
    {
        this(context, null);
    }

    public CircleImageView(Context context, AttributeSet attrs)
    {
        this(context, attrs, 0);
    }

    public CircleImageView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        // Center crop fills the whole view, so the circle is always fully covered.
        setScaleType(ScaleType.CENTER_CROP);
    }

    @Override
    protected void onDraw(Canvas canvas)
    {
        int width = getWidth();
        int height = getHeight();
        if (width == 0 || height == 0)
        {
            return;
        }
        clipPath.reset();
        // The circle is centered in the view with a radius of half the shorter side; a 100x80 view
        // gives radius 40 at (50, 40).
        clipPath.addCircle(width / 2f, height / 2f, Math.min(width, height) / 2f, Path.Direction.CW);
        // Saving and restoring confines the clip to this draw, so later drawing on the canvas is
        // not clipped.
        int saveCount = canvas.save();
        canvas.clipPath(clipPath);
        super.onDraw(canvas);
        canvas.restoreToCount(saveCount);
    }
}
