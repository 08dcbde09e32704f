/*
 * Shows a small delete popup over an attachment view and tells a listener which item the user
 * chose to delete. initAttachPopWnd must run first, because it creates the popup view, the
 * PopupWindow and the measured width that showPopWnd and bindDelListener use. showPopWnd stores a
 * flags value, and a later click on the delete button hands that value to the bound listener.
 * closeInput is a separate helper that hides the soft keyboard.
 */
package com.huawei.support.huaweiconnect.bbs.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.PopupWindow;

import com.huawei.support.huaweiconnect.R;

public class AttachDelPopupHelper {
    private PopupWindow delPopWnd;
    private int delViewWidth;
    private View delAttachPopView;

    private int flags;
    private DelAttachListener mlistener;
    public void initAttachPopWnd(Context context){
        delAttachPopView =
            LayoutInflater.from(context).inflate(R.layout.attach_popwindow_delete, null);
        delAttachPopView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT));

        delPopWnd = new PopupWindow(delAttachPopView, ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT);
        delPopWnd.setOutsideTouchable(true);
        // Together with setOutsideTouchable, a background drawable lets a touch outside the popup
        // dismiss it. The color is fully transparent, so nothing is drawn.
        delPopWnd.setBackgroundDrawable(new ColorDrawable(0x00000000));
        // Measuring with UNSPECIFIED gives the popup's natural width before it is ever shown.
        // showPopWnd needs that width to center the popup.
        delAttachPopView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        delViewWidth = delAttachPopView.getMeasuredWidth();
    }

    public void showPopWnd(View view, int flags) {
        // The x offset centers the popup over the anchor, and the y offset lifts it above the
        // anchor. Example: an anchor 200 wide and 50 high with a popup 80 wide gives x = 60 and y
        // = -98.
        delPopWnd.showAsDropDown(view, (view.getWidth() - delViewWidth) / 2,
            -view.getHeight() * 2 + 2);
        // The click listener reads this field at click time, so it always reports the flags from
        // the most recent show.
        this.flags = flags;

    }

    public void bindDelListener(DelAttachListener listener) {

        if(listener!=null){
            mlistener = listener;
            delAttachPopView.findViewById(R.id.popwindow_delete).setOnClickListener(
                new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        if(mlistener!=null){
                            mlistener.onDelete(flags);
                        }
                    }
                });
        }
    }

    public void hide() {
        delPopWnd.dismiss();
    }

    public void closeInput(Activity ctx) {
        InputMethodManager inputMgr =
                (InputMethodManager) ctx.getSystemService("input_method");
        // The keyboard is hidden only when a focused view with a window token exists; otherwise
        // the call does nothing.
        if(inputMgr!=null&&ctx.getCurrentFocus()!=null&&ctx.getCurrentFocus().getWindowToken()!=null){
            inputMgr.hideSoftInputFromWindow(
                    ctx.getCurrentFocus().getWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }


    /**
     * 点击删除
     */
    public interface DelAttachListener{
        public void onDelete(int flag);
    }

}
