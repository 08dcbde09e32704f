/*
 * Handles the left button of the download-failure dialog. It only closes the dialog and posts
 * message 1048581 to the owner's handler when one is set, leaving the download as it is.
 */
package com.huawei.mjet.upgrade.http;

import android.content.DialogInterface;

/**
 * 取消升级
 */
class MPUpgradeBPDismissListener implements android.content.DialogInterface.OnClickListener {
    final MPUpgradeBPDownload owner;
    MPUpgradeBPDismissListener(MPUpgradeBPDownload mpUpgradeBPDownload) {
        owner = mpUpgradeBPDownload;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        if(owner.upgradeHandler!=null){
           owner.upgradeHandler.sendEmptyMessage(1048581);
        }
    }
}
