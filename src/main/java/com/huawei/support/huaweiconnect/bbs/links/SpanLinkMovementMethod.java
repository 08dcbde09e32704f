/*
 * Touch handler for TextViews that turns taps on link spans and on ClickableImageSpan images into
 * clicks. A touch point is mapped to a character offset, and an ordinary ClickableSpan wins over
 * an image span at the same offset. Only down and up events are examined; any other event returns
 * false without reaching the parent class.
 */
package com.huawei.support.huaweiconnect.bbs.links;

import android.text.Layout;
import android.text.Selection;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.text.method.MovementMethod;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.widget.TextView;

public class SpanLinkMovementMethod extends LinkMovementMethod {
    /**
     * One shared instance, created on the first request and reused by all callers.
     */
    private static SpanLinkMovementMethod instance;

    public static MovementMethod getInstance() {
        return getSharedInstance();
    }

    public static SpanLinkMovementMethod getSharedInstance() {
        if (instance == null)
            instance = new SpanLinkMovementMethod();
        return instance;
    }

    @Override
    public boolean onTouchEvent(TextView widget, Spannable buffer,
            MotionEvent event) {
        int action = event.getAction();

        if (action == MotionEvent.ACTION_UP
                || action == MotionEvent.ACTION_DOWN) {
            int x = (int) event.getX();
            int y = (int) event.getY();

            // Padding is subtracted and scroll added so x and y are in the text layout's
            // coordinates. For example, a tap at 50,30 with 10 px left and top padding and 100 px
            // vertical scroll maps to 40,120.
            x -= widget.getTotalPaddingLeft();
            y -= widget.getTotalPaddingTop();

            x += widget.getScrollX();
            y += widget.getScrollY();

            Layout layout = widget.getLayout();
            int line = layout.getLineForVertical(y);
            int off = layout.getOffsetForHorizontal(line, x);

            ClickableSpan[] link = buffer.getSpans(off, off,
                    ClickableSpan.class);
            ClickableImageSpan[] imagespans = buffer.getSpans(off, off,
                    ClickableImageSpan.class);

            // A link is selected on down and clicked on up, and both events are consumed.
            if (link.length != 0) {
                if (action == MotionEvent.ACTION_UP) {
                    link[0].onClick(widget);
                } else if (action == MotionEvent.ACTION_DOWN) {
                    Selection.setSelection(buffer, buffer.getSpanStart(link[0]),
                            buffer.getSpanEnd(link[0]));
                }
                return true;
            } else if (imagespans.length != 0) {
                // An image span is clicked on up, but that event returns false, so it is not
                // reported as consumed; the down event returns true.
                if (action == MotionEvent.ACTION_UP) {
                    imagespans[0].onClick(widget);   // 点击
                    return false;
                }
                return true;
            } else {
                // A touch outside any span clears the current selection.
                Selection.removeSelection(buffer);
            }
        }

        return false;
    }
}
