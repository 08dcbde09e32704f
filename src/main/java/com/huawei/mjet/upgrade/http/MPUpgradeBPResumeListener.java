/*
 * Handles the resume button of the download-failure dialog. It closes the dialog and restarts the
 * download at the owner's URL, showing the progress dialog only when not running in the
 * background.
 */
package com.huawei.mjet.upgrade.http;

import android.content.DialogInterface;

/**
 * 继续下载
 */
class MPUpgradeBPResumeListener implements android.content.DialogInterface.OnClickListener {
    final MPUpgradeBPDownload owner;
    MPUpgradeBPResumeListener(MPUpgradeBPDownload mpUpgradeBPDownload) {
        owner = mpUpgradeBPDownload;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        if(owner.isBackgroundDownload()){
            owner.startDownload(owner.downloadUrl);
        }else{
            owner.startDownloadWithDialog(owner.downloadUrl);
        }
    }
}
