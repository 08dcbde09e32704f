/*
 * Builds a white dialog in code with a title, a caller-supplied layout in the middle and two
 * equal-width text buttons. The left one is preset to dismiss and the right one waits for a caller
 * listener. The constructor itself calls show(), so later setters act on a dialog already on
 * screen.
 */
package com.huawei.support.huaweiconnect.common.component.dialogutils;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.huawei.support.huaweiconnect.R;

/**
 * Confirm dialog: title, a custom middle part and cancel / confirm buttons. Shows itself when created.
 */
public class MyConfirmAlertDialog extends Dialog
{
    private TextView titleView;

    private TextView leftBtn;

    private TextView rightBtn;

    public MyConfirmAlertDialog(Context context, int layoutResId)
    {
        super(context);
        // Must run before setContentView, because a window feature cannot be requested once
        // content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        float density = context.getResources().getDisplayMetrics().density;
        // 16 dp in pixels: at density 2.0 this is 32 px, and the title's bottom padding is half of
        // it, 16 px.
        int padding = (int) (16 * density);

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);

        titleView = new TextView(context);
        titleView.setTextSize(18);
        titleView.setTextColor(Color.BLACK);
        titleView.setPadding(padding, padding, padding, padding / 2);
        root.addView(titleView);

        // Inflated with root as parent but not attached, so the layout's own layout params are
        // honoured and the view is added only once, just below.
        View center = LayoutInflater.from(context).inflate(layoutResId, root, false);
        center.setPadding(padding, 0, padding, 0);
        root.addView(center);

        LinearLayout buttons = new LinearLayout(context);
        buttons.setOrientation(LinearLayout.HORIZONTAL);
        leftBtn = newButton(context, R.string.groupspace_common_cancel, padding);
        rightBtn = newButton(context, R.string.groupspace_common_ok, padding);
        // Width 0 with weight 1 on each button splits the row evenly between them.
        buttons.addView(leftBtn, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        buttons.addView(rightBtn, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        root.addView(buttons);

        leftBtn.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Only cancel has a default action; confirm does nothing until
                // setRightBtnOnClickListener is called.
                dismiss();
            }
        });
        setContentView(root);
        show();
    }

    private TextView newButton(Context context, int textId, int padding)
    {
        TextView btn = new TextView(context);
        btn.setText(textId);
        btn.setTextSize(16);
        btn.setGravity(Gravity.CENTER);
        btn.setPadding(padding, padding, padding, padding);
        return btn;
    }

    /**
     * Both setTitle overloads write to the custom title view, since the window title was turned
     * off in the constructor.
     */
    @Override
    public void setTitle(int titleId)
    {
        titleView.setText(titleId);
    }

    @Override
    public void setTitle(CharSequence title)
    {
        titleView.setText(title);
    }

    public TextView getRightBtn()
    {
        return rightBtn;
    }

    public void setRightBtnOnClickListener(View.OnClickListener listener)
    {
        rightBtn.setOnClickListener(listener);
    }
}
