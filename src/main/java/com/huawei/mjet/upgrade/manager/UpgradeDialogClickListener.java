/*
 * Handles the three buttons of the update dialog, using the manager's shared mContext,
 * upgradeHandler and resultMap. Cancel and web upgrade both report UPGRADE_CANCEL; download
 * upgrade starts the download with the stored result.
 */
package com.huawei.mjet.upgrade.manager;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.huawei.mjet.utility.Commons;
import com.huawei.mjet.utility.NetworkUtils;

class UpgradeDialogClickListener implements DialogInterface.OnClickListener{

	final MPUpgradeManager upgradeManager;
	
	UpgradeDialogClickListener(MPUpgradeManager manager) {
		upgradeManager = manager;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// 1: 左按钮（取消），2: 中按钮（网页升级），3: 右按钮（下载升级）
		switch (which) {
			case 1:
					if(upgradeManager.upgradeHandler != null){
						upgradeManager.upgradeHandler.sendEmptyMessage(MPUpgradeManager.UPGRADE_CANCEL);
					}
					dialog.dismiss();
				break;
			// Opens the update page in a browser and reports UPGRADE_CANCEL, because no upgrade
			// runs inside the app.
			case 2:
					Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(Commons.getAppUpdateUrl(upgradeManager.mContext)));  
					upgradeManager.mContext.startActivity(intent);
					if(upgradeManager.upgradeHandler != null){
						upgradeManager.upgradeHandler.sendEmptyMessage(MPUpgradeManager.UPGRADE_CANCEL);
					}
					dialog.dismiss();
				break;
			case 3:
					dialog.dismiss();
					// Downloads only when this network check returns true; resultMap from the last
					// NEW_CLIENT_UPGRADE message serves as the parameters.
					if(NetworkUtils.getAlertOfNetWork(upgradeManager.mContext)){
						upgradeManager.downloadNewClient(upgradeManager.mContext, upgradeManager.upgradeHandler, upgradeManager.resultMap);
						// Boolean.valueOf ignores case, so "TRUE" sends UPGRADE_START while "yes"
						// or a missing key sends nothing.
						if(upgradeManager.upgradeHandler != null
								&& upgradeManager.resultMap.get("isBackgroudDownload") != null && Boolean.valueOf(upgradeManager.resultMap.get("isBackgroudDownload"))){
							//发起后台下载，给页面一个消息
							upgradeManager.upgradeHandler.sendEmptyMessage(MPUpgradeManager.UPGRADE_START);
						}
					}
				break;
		}
	}

	
}
