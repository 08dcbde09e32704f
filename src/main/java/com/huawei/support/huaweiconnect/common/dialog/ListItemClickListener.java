/*
 * Forwards a list row tap to the PhotoChooseCallback with the row position and the item's string
 * form; initSampleWindow installs it.
 */
package com.huawei.support.huaweiconnect.common.dialog;

import android.view.View;
import android.widget.AdapterView;

class ListItemClickListener implements AdapterView.OnItemClickListener
{
    final CommonUtils outer;
    private final CommonUtils.PhotoChooseCallback callback;

    ListItemClickListener(CommonUtils commonUtils, CommonUtils.PhotoChooseCallback callback)
    {
        this.outer = commonUtils;
        this.callback = callback;
    }

    /**
     * Concatenating with "" makes text of the item, so a null item arrives as "null".
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int index, long id)
    {
        // 列表单击回调(index从0开始计数）
        this.callback.click(index, "" + parent.getItemAtPosition(index));
    }
}
