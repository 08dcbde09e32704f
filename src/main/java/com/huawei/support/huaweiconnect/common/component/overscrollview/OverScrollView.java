/*
 * Lets the first child of this ScrollView be dragged past either end by half the finger movement,
 * shown with setTranslationY, and animates it back on release. dispatchTouchEvent keeps the whole
 * gesture state in lastY, offset and isDragging. A drag starts only when pulling down at the top
 * or up at the bottom, and while it lasts events are consumed instead of scrolling. The tiny
 * listener sees each change and the release. The other listener is told only when the released
 * offset exceeds the threshold.
 */
package com.huawei.support.huaweiconnect.common.component.overscrollview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.ScrollView;

/**
 * ScrollView with elastic over-scroll at both ends, reporting the drag to listeners.
 */
public class OverScrollView extends ScrollView
{
    /** Pulled past the top / bottom far enough on release. */
    public interface OverScrollListener
    {
        void headerScroll();

        void footerScroll();
    }

    /** Every move while over-scrolled (move delta, offset: negative above the top) and the release. */
    public interface OverScrollTinyListener
    {
        void scrollDistance(int diffX, int diffY);

        void scrollLoosen(int scroll);
    }

    private static final float MOVE_FACTOR = 0.5f;

    private static final int ANIM_TIME = 300;

    private OverScrollListener overScrollListener;

    private OverScrollTinyListener overScrollTinyListener;

    private View contentView;

    private float lastY;

    private int offset;

    private boolean isDragging;

    /**
     * Release distance in pixels for headerScroll or footerScroll: 60 dp times density, e.g. 120
     * px at density 2.
     */
    private int threshold;

    public OverScrollView(Context context)
    {
        super(context);
        init(context);
    }

    public OverScrollView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        init(context);
    }

    private void init(Context context)
    {
        threshold = (int) (60 * context.getResources().getDisplayMetrics().density);
        setOverScrollMode(OVER_SCROLL_NEVER);
    }

    public void setOverScrollListener(OverScrollListener listener)
    {
        this.overScrollListener = listener;
    }

    public void setOverScrollTinyListener(OverScrollTinyListener listener)
    {
        this.overScrollTinyListener = listener;
    }

    private boolean atTop()
    {
        return getScrollY() <= 0;
    }

    private boolean atBottom()
    {
        return contentView.getHeight() <= getHeight() + getScrollY();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev)
    {
        // The content child is taken on the first touch; with no child, events pass straight to
        // the ScrollView.
        if (contentView == null && getChildCount() > 0)
        {
            contentView = getChildAt(0);
        }
        if (contentView == null)
        {
            return super.dispatchTouchEvent(ev);
        }
        switch (ev.getAction())
        {
            case MotionEvent.ACTION_DOWN:
                lastY = ev.getY();
                offset = 0;
                isDragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // Half the finger movement, truncated; lastY moves by twice that, so the dropped
                // fraction carries over: a 5 px move gives delta 2 and advances lastY by 4.
                int delta = (int) ((ev.getY() - lastY) * MOVE_FACTOR);
                lastY += delta / MOVE_FACTOR;
                if (isDragging || (delta > 0 && atTop()) || (delta < 0 && atBottom()))
                {
                    int newOffset = offset + delta;
                    // A drag that crosses back over zero stops at zero: offset 10 with delta -15
                    // gives 0, not -5.
                    if (isDragging && (offset > 0 ? newOffset < 0 : newOffset > 0))
                    {
                        newOffset = 0;
                    }
                    // delta becomes the amount actually applied, so listeners never get the
                    // clamped-away part.
                    delta = newOffset - offset;
                    offset = newOffset;
                    isDragging = offset != 0;
                    contentView.setTranslationY(offset);
                    if (overScrollTinyListener != null && delta != 0)
                    {
                        overScrollTinyListener.scrollDistance(delta, -offset);
                    }
                    if (isDragging)
                    {
                        // Consumed while over-scrolled so the ScrollView does not scroll at the
                        // same time; once offset is back at 0, events reach it again.
                        return true;
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (isDragging)
                {
                    if (overScrollListener != null && Math.abs(offset) > threshold)
                    {
                        if (offset > 0)
                        {
                            overScrollListener.headerScroll();
                        }
                        else
                        {
                            overScrollListener.footerScroll();
                        }
                    }
                    if (overScrollTinyListener != null)
                    {
                        overScrollTinyListener.scrollLoosen(-offset);
                    }
                    // The translation is reset at once, and the animation draws the content from
                    // the old offset back to 0 over 300 ms.
                    TranslateAnimation anim = new TranslateAnimation(0, 0, offset, 0);
                    anim.setDuration(ANIM_TIME);
                    contentView.setTranslationY(0);
                    contentView.startAnimation(anim);
                    offset = 0;
                    isDragging = false;
                    // Passed on as CANCEL so the ScrollView and its children end the gesture
                    // without handling a normal release.
                    ev.setAction(MotionEvent.ACTION_CANCEL);
                }
                break;
            default:
                break;
        }
        return super.dispatchTouchEvent(ev);
    }
}
