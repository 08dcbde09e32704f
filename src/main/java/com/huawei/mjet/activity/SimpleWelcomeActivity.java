/*
 * Replaces the default upgrade step with a real client upgrade through MPUpgradeManager. It passes
 * a ClientUpgradeHandler that calls moveToNext on either of two result messages. If
 * getAlertOfNetWork returns false, no upgrade starts and the chain waits.
 */
package com.huawei.mjet.activity;

import android.os.Handler;

import com.huawei.mjet.upgrade.manager.MPUpgradeManager;
import com.huawei.mjet.utility.LogTools;
import com.huawei.mjet.utility.NetworkUtils;

public abstract class SimpleWelcomeActivity extends MPWelcomeActivity{
	
	private Handler clientUpgradeHanlder = new ClientUpgradeHandler(this); 
	
	@Override
	protected void upgradeClient() {
		LogTools.d("welcomStep", "upgradeClient");
			if (NetworkUtils.getAlertOfNetWork(this)) {
			MPUpgradeManager.getInstance().upgradeClient(this,
					this.getHttpErrorHandler(), clientUpgradeHanlder, false);
		}
	}
}
