/*
 * Draws the 27 index labels in equal vertical slots and turns touches into letter picks. While a
 * finger is down, each move into a new slot notifies the listener, updates the optional preview
 * TextView and highlights that label. Release or cancel clears the highlight and hides the
 * preview.
 */
package com.huawei.support.huaweiconnect.common.component.sortlistview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

/**
 * A-Z index bar on the right of the contact lists.
 */
public class SideBar extends View
{
    public interface OnLetterChangedListener
    {
        void onLetterChanged(String letter);
    }

    public interface SideBarLetterCallback extends OnLetterChangedListener
    {
    }

    public static final String[] LETTERS = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K",
        "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#"};

    private OnLetterChangedListener listener;

    /**
     * Index of the highlighted label, or -1 when nothing is being touched.
     */
    private int choose = -1;

    private Paint paint = new Paint();

    private TextView mTextDialog;

    public SideBar(Context context)
    {
        super(context);
    }

    public SideBar(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public SideBar(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
    }

    public void setTextView(TextView textDialog)
    {
        this.mTextDialog = textDialog;
    }

    public void setOnTouchingLetterChangedListener(OnLetterChangedListener listener)
    {
        this.listener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas)
    {
        super.onDraw(canvas);
        int height = getHeight();
        int width = getWidth();
        // Integer division: at 540 px each slot is 20 px, and any leftover pixels stay unused at
        // the bottom.
        int singleHeight = height / LETTERS.length;
        // The text fills 80% of a slot but is never larger than 12 sp.
        float textSize = Math.min(singleHeight * 0.8f,
                12 * getResources().getDisplayMetrics().scaledDensity);
        for (int i = 0; i < LETTERS.length; i++)
        {
            paint.reset();
            paint.setColor(i == choose ? Color.parseColor("#3399ff") : Color.parseColor("#666666"));
            paint.setTypeface(Typeface.DEFAULT_BOLD);
            paint.setAntiAlias(true);
            paint.setTextSize(textSize);
            float xPos = width / 2 - paint.measureText(LETTERS[i]) / 2;
            // The baseline sits at the bottom of slot i.
            float yPos = singleHeight * i + singleHeight;
            canvas.drawText(LETTERS[i], xPos, yPos, paint);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event)
    {
        int action = event.getAction();
        // Maps the touch to a slot. For example, y = 45 in a 540 px bar gives 45/540*27 = 2.25,
        // which is index 2, "C".
        int c = (int) (event.getY() / getHeight() * LETTERS.length);
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL)
        {
            setBackgroundColor(Color.TRANSPARENT);
            choose = -1;
            invalidate();
            if (mTextDialog != null)
            {
                mTextDialog.setVisibility(View.INVISIBLE);
            }
            return true;
        }
        setBackgroundColor(Color.parseColor("#22000000"));
        // The listener fires only when the slot changes; indexes outside 0 to 26 are ignored.
        if (choose != c && c >= 0 && c < LETTERS.length)
        {
            if (listener != null)
            {
                listener.onLetterChanged(LETTERS[c]);
            }
            if (mTextDialog != null)
            {
                mTextDialog.setText(LETTERS[c]);
                mTextDialog.setVisibility(View.VISIBLE);
            }
            choose = c;
            invalidate();
        }
        // Returning true for every event keeps the whole gesture coming to this view.
        return true;
    }
}
