/*
 * Click listener for the share popup's cancel text; it dismisses the owning SharePopup's window.
 */
package com.huawei.support.huaweiconnect.bbs.links;

import android.view.View;

class ShareCancelListener implements View.OnClickListener {
    final SharePopup owner;
    ShareCancelListener(SharePopup sharepopup) {
        owner = sharepopup;
    }

    @Override
    public void onClick(View v) {
        owner.popupWindow.dismiss();
    }
}
