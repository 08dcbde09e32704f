/*
 * Shows the right-hand clear icon only while the field has focus and holds text, recomputing this
 * on focus changes and on text edits. A touch released over the icon is consumed and either posted
 * to the handler or used to clear the text directly. The icon is the right drawable set in XML if
 * there is one, otherwise a system icon.
 */
package com.huawei.support.huaweiconnect.common.component.sortlistview;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

/**
 * EditText with a clear icon on the right while it holds text. A tap on the icon sends
 * message 18 (hide keyboard, empty the field) to the handler set, or empties the field itself.
 */
public class ClearEditText extends EditText implements View.OnFocusChangeListener, TextWatcher
{
    public static final int MSG_CLEAR = 18;

    private Drawable mClearDrawable;

    private Handler handler;

    private boolean hasFocus;

    public ClearEditText(Context context)
    {
        this(context, null);
    }

    public ClearEditText(Context context, AttributeSet attrs)
    {
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public ClearEditText(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        init();
    }

    private void init()
    {
        // Index 2 is the right compound drawable; it is captured here before
        // setClearIconVisible(false) removes it from the view.
        mClearDrawable = getCompoundDrawables()[2];
        if (mClearDrawable == null)
        {
            mClearDrawable = getResources().getDrawable(android.R.drawable.ic_menu_close_clear_cancel);
        }
        // The icon is sized to 1.2 times the text size, so 40 px text gives a 48 px square.
        int size = (int) (getTextSize() * 1.2f);
        mClearDrawable.setBounds(0, 0, size, size);
        setClearIconVisible(false);
        setOnFocusChangeListener(this);
        addTextChangedListener(this);
    }

    public void setHandler(Handler handler)
    {
        this.handler = handler;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
        // Only a release counts, and only while the icon is showing.
        if (event.getAction() == MotionEvent.ACTION_UP && getCompoundDrawables()[2] != null)
        {
            // The right drawable sits in the band between the width minus the total right padding
            // and the width minus the plain right padding.
            boolean touchable = event.getX() > (getWidth() - getTotalPaddingRight())
                    && event.getX() < (getWidth() - getPaddingRight());
            if (touchable)
            {
                if (handler != null)
                {
                    handler.sendEmptyMessage(MSG_CLEAR);
                }
                else
                {
                    setText("");
                }
                // Returning true consumes the release, so the EditText does not also handle it.
                return true;
            }
        }
        return super.onTouchEvent(event);
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus)
    {
        this.hasFocus = hasFocus;
        setClearIconVisible(hasFocus && getText().length() > 0);
    }

    private void setClearIconVisible(boolean visible)
    {
        Drawable[] drawables = getCompoundDrawables();
        // Keeps the left, top and bottom drawables and swaps only the right one.
        setCompoundDrawables(drawables[0], drawables[1], visible ? mClearDrawable : null, drawables[3]);
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int count, int after)
    {
        // Edits made while the field is unfocused, such as a programmatic setText, leave the icon
        // hidden.
        if (hasFocus)
        {
            setClearIconVisible(s.length() > 0);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after)
    {
    }

    @Override
    public void afterTextChanged(Editable s)
    {
    }
}
