/*
 * Click listener on the share popup's outer pop_layout view; any click that reaches that view
 * dismisses the window.
 */
package com.huawei.support.huaweiconnect.bbs.links;

import android.view.View;

class ShareOverlayListener implements View.OnClickListener {
    final SharePopup owner;
    ShareOverlayListener(SharePopup sharepopup) {
        owner = sharepopup;
    }

    @Override
    public void onClick(View v) {
        owner.popupWindow.dismiss();
    }
}
