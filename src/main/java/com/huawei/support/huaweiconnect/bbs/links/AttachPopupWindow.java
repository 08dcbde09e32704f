/*
 * Wraps a small transparent PopupWindow holding a delete button that appears above a chosen view.
 * initAttachPopWnd must run first, because bindDelListener, showPopWnd and hide all use the view
 * and window it creates. showPopWnd records in flags the index of the item it was shown for. The
 * button's PopupDeleteClickListener then passes that index to the bound OnDeleteListener.
 */
package com.huawei.support.huaweiconnect.bbs.links;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.PopupWindow;

import com.huawei.support.huaweiconnect.R;

public class AttachPopupWindow
{
    private PopupWindow delPopWnd;

    private View delAttachPopView;

    private int delViewWidth;

    /**
     * Holds the index from the last showPopWnd call, read when the delete button is clicked.
     */
    int flags;

    OnDeleteListener mlistener;

    public interface OnDeleteListener
    {
        void onDelete(int itemPosition);
    }

    /**
     * A null listener is ignored, so any earlier listener stays bound.
     */
    public void bindDelListener(OnDeleteListener listener)
    {
        if (null == listener)
        {
            return;
        }

        mlistener = listener;
        delAttachPopView.findViewById(R.id.popwindow_delete).setOnClickListener(
            new PopupDeleteClickListener(this));
    }

    /**
     * 描述：关闭输入法
     * 
     * @param activity
     * @return void
     */
    public void closeInput(Activity activity)
    {
        InputMethodManager imm = (InputMethodManager)activity
            .getSystemService(Context.INPUT_METHOD_SERVICE);

        // The keyboard is hidden only when some view holds focus and is attached to a window;
        // otherwise nothing happens.
        if (imm != null && activity.getCurrentFocus() != null
            && activity.getCurrentFocus().getWindowToken() != null)
        {
            imm.hideSoftInputFromWindow(
                activity.getCurrentFocus().getWindowToken(),
                InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    public void hide()
    {
        delPopWnd.dismiss();
    }

    public void initAttachPopWnd(Context context)
    {

        // 定义弹出窗中的 View
        delAttachPopView = LayoutInflater.from(context).inflate(R.layout.attach_popwindow_delete, null);
         
        // 设置弹出窗中 View 的尺寸
        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT);
        delAttachPopView.setLayoutParams(lp);
        
        // 构造弹出窗
        delPopWnd = new PopupWindow(delAttachPopView, ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT);
       
        // 外部点击事件可以传递到窗外
        delPopWnd.setOutsideTouchable(true);

        // 弹出窗口背景颜色为透明
        ColorDrawable cd = new ColorDrawable(0x0);
        delPopWnd.setBackgroundDrawable(cd);

        // Measuring with zero (unspecified) specs gives the popup's natural width, which
        // showPopWnd uses to center it.
        delAttachPopView.measure(0, 0);

        delViewWidth = delAttachPopView.getMeasuredWidth();

    }

    public void showPopWnd(View v, int index)
    {
        // Centers the popup horizontally over the anchor: an anchor of 200 px and a popup of 80 px
        // give offsetX 60. A drop-down opens below the anchor's bottom, so offsetY of -2*height+2
        // (-198 for a 100 px anchor) lifts it to about one anchor height above the anchor's top.
        int offsetX = (v.getWidth() - delViewWidth) / 2;
        int offsetY = -v.getHeight() * 2 + 2;
        
        delPopWnd.showAsDropDown(v, offsetX, offsetY);
        flags = index;

    }

}
