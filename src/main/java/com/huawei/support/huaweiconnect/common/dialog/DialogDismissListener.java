/*
 * Click listener that dismisses its AlertDialog; showAlertDialog attaches it to the dialog layout
 * so taps outside the rows close it.
 */
package com.huawei.support.huaweiconnect.common.dialog;

import android.app.AlertDialog;
import android.view.View;

class DialogDismissListener implements View.OnClickListener
{
    final CommonUtils outer;
    private final AlertDialog dialog;

    DialogDismissListener(CommonUtils commonUtils, AlertDialog dialog)
    {
        this.outer = commonUtils;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v)
    {
        this.dialog.dismiss();
    }
}
