/*
 * Reports a tap on an initPopWindow row: the view id, set there to the row index, and the stored
 * text go to the callback; the window stays open.
 */
package com.huawei.support.huaweiconnect.common.dialog;

import android.view.View;

class TextClickListener implements View.OnClickListener
{
    final CommonUtils outer;
    private final CommonUtils.PhotoChooseCallback callback;
    private final String text;

    TextClickListener(CommonUtils commonUtils, CommonUtils.PhotoChooseCallback callback, String text)
    {
        this.outer = commonUtils;
        this.callback = callback;
        this.text = text;
    }

    @Override
    public void onClick(View v)
    {
        // 单击回调(index从0开始计数）
        this.callback.click(v.getId(), this.text);
    }
}
