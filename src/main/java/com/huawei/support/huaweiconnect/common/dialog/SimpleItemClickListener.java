/*
 * Passes the clicked view's id, which showAlertDialog sets to the row's zero-based index, together
 * with the stored row text to the callback.
 */
package com.huawei.support.huaweiconnect.common.dialog;

import android.view.View;

class SimpleItemClickListener implements View.OnClickListener
{
    final CommonUtils outer;
    private final CommonUtils.PhotoChooseCallback callback;
    private final String text;

    SimpleItemClickListener(CommonUtils commonUtils, CommonUtils.PhotoChooseCallback callback, String text)
    {
        this.outer = commonUtils;
        this.callback = callback;
        this.text = text;
    }

    @Override
    public void onClick(View v)
    {
        this.callback.click(v.getId(), this.text);
    }
}
