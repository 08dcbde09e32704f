/*
 * Reacts only to UPGRADE_DOWN_APK messages and ignores all other codes. For each one it takes the
 * APKInfo from the message bundle, shows a download progress dialog, and queues an ApkDownloadTask
 * on the owning UpgradeManager's executor.
 */
package com.huawei.support.huaweiconnect.common.http.upgrade;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.huawei.support.huaweiconnect.common.component.dialogutils.DownloadApkDialog;

class UpgradeHandler extends Handler {
    UpgradeHandler(UpgradeManager owner) {
        this.owner = owner;
    }

    final UpgradeManager owner;

    private DownloadApkDialog progressDlg;

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case UpgradeManager.UPGRADE_DOWN_APK: {
                Bundle data = msg.getData();

                final APKInfo apkInfo = data.getParcelable("apkInfo");
                progressDlg = new DownloadApkDialog(owner.mContext);
                // A forced update (isForced 1) gets a dialog the user cannot cancel.
                if (apkInfo.getIsForced() == 1) {
                    progressDlg.setCancelable(false);
                }

                try {
                    // The size string sets a first maximum; if it is not a number, none is set
                    // here, and the task may still set it from the content length.
                    Integer apkSize = Integer.valueOf(apkInfo.getSize());
                    progressDlg.setMax(apkSize);
                } catch (NumberFormatException e) {
                    owner.logUtil.d(" NumberFormatException ");
                }
                progressDlg.show();
                // owner.new is needed because ApkDownloadTask is an inner class of UpgradeManager.
                owner.executorService.execute(owner.new ApkDownloadTask(
                        owner.mContext, progressDlg, apkInfo));
                break;
            }
            default:
                break;
        }
    }
}
