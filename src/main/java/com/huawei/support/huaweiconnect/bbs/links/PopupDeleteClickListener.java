/*
 * Handles a click on the delete button of AttachPopupWindow. It passes the index recorded by the
 * last showPopWnd to the bound listener, and does nothing if no listener is bound.
 */
package com.huawei.support.huaweiconnect.bbs.links;

import android.view.View;

class PopupDeleteClickListener implements View.OnClickListener
{

    final AttachPopupWindow popup;

    PopupDeleteClickListener(AttachPopupWindow popup)
    {
        this.popup = popup;
    }

    @Override
    public void onClick(View view)
    {
        if (null != popup.mlistener)
        {
            popup.mlistener.onDelete(popup.flags);
        }
    }

}
