/*
 * Receives the result of the manager's upgrade check on the manager's looper thread. On
 * NEW_CLIENT_UPGRADE it stores the result map and shows the update dialog. On CLIENT_UPGRADE_NONE
 * it shows the toast and reports UPGRADE_SUCCESS to the caller's handler.
 */
package com.huawei.mjet.upgrade.manager;

import android.os.Handler;
import android.os.Message;

import com.huawei.mjet.widget.dialog.IDialog;

import java.util.HashMap;

class UpgradeMessageHandler extends Handler{

	final MPUpgradeManager upgradeManager;
	
	UpgradeMessageHandler(MPUpgradeManager mpUpgradeManager) {
		upgradeManager = mpUpgradeManager;
	}

	@Override
	public void handleMessage(Message msg) {
		switch(msg.what){
			case MPUpgradeManager.NEW_CLIENT_UPGRADE:
				// A message whose obj is not a HashMap is dropped, with no dialog and no code sent
				// to the caller.
				if(msg.obj instanceof HashMap){
					upgradeManager.resultMap = (HashMap<String, String>) msg.obj;
					IDialog updateDialog = upgradeManager.createUpdateClientDialog(upgradeManager.resultMap);
			        // Shows nothing when the manager's context was invalid and no dialog was
			        // built.
			        if(updateDialog != null){
			        	updateDialog.show();
			        }
				}
				break;
			case MPUpgradeManager.CLIENT_UPGRADE_NONE:
				upgradeManager.showTipsForNoneUpgrade();
				if(upgradeManager.upgradeHandler != null){
					upgradeManager.upgradeHandler.sendEmptyMessage(MPUpgradeManager.UPGRADE_SUCCESS);
				}
				break;
			default:
				break;
		}
	}

}
