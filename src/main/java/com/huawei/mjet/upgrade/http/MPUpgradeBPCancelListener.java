/*
 * Handles the cancel button of the upgrade progress dialog. It closes the dialog and pauses the
 * breakpoint download through its owner. If the caller's handler is set, it also posts message
 * 1048581 to that handler.
 */
package com.huawei.mjet.upgrade.http;

import android.content.DialogInterface;

/**
 * 直接取消下载
 */
class MPUpgradeBPCancelListener implements android.content.DialogInterface.OnClickListener {
    final MPUpgradeBPDownload owner;
    MPUpgradeBPCancelListener(MPUpgradeBPDownload mpUpgradeBPDownload) {
        owner = mpUpgradeBPDownload;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        // The download is paused, not deleted, so its record stays with the manager.
        owner.pauseDownload();
        if(owner.upgradeHandler != null){
            owner.upgradeHandler.sendEmptyMessage(1048581);
        }
    }
}
