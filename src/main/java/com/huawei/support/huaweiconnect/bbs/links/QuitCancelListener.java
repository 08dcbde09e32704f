/*
 * Cancel-button listener for the quit dialog; it does nothing, so the dialog simply closes.
 */
package com.huawei.support.huaweiconnect.bbs.links;

import android.content.DialogInterface;

class QuitCancelListener implements DialogInterface.OnClickListener {
    final GroupJoinHelper owner;

    QuitCancelListener(GroupJoinHelper groupjoinhelper) {
        owner = groupjoinhelper;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
