package com.huawei.mjet.activity;

import android.os.Handler;
import android.os.Message;

/**
 * Forwards upgrade results to the welcome steps; other message codes are ignored and advance
 * nothing.
 */
class ClientUpgradeHandler extends Handler{

	final SimpleWelcomeActivity activity;
	
	ClientUpgradeHandler(SimpleWelcomeActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void handleMessage(Message msg) {
		// either outcome of the client upgrade lets the welcome steps continue
		if (msg.what == 1048581 
				|| msg.what == 1048579) {
			activity.moveToNext();
		} 
	}

}
