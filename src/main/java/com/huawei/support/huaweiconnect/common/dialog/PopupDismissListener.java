/*
 * Click listener that dismisses its stored popup window; initSampleWindow attaches it to the
 * cancel button.
 */
package com.huawei.support.huaweiconnect.common.dialog;

import android.view.View;
import android.widget.PopupWindow;

class PopupDismissListener implements View.OnClickListener
{
    final CommonUtils outer;
    private final PopupWindow popWindow;

    PopupDismissListener(CommonUtils commonUtils, PopupWindow window)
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
