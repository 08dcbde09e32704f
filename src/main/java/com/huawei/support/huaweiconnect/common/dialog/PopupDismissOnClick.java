/*
 * Click listener that dismisses its stored popup window; initPopWindow attaches it to the cancel
 * button.
 */
package com.huawei.support.huaweiconnect.common.dialog;

import android.view.View;
import android.widget.PopupWindow;

class PopupDismissOnClick implements View.OnClickListener
{
    final CommonUtils outer;
    private final PopupWindow popWindow;

    PopupDismissOnClick(CommonUtils commonUtils, PopupWindow window)
    {
        this.outer = commonUtils;
        this.popWindow = window;
    }

    @Override
    public void onClick(View v)
    {
        this.popWindow.dismiss();
    }
}
