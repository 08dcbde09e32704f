/*
 * Maps each step flag posted by MPWelcomeActivity.moveToNext to the activity's method for that
 * step, so a subclass override of a step method runs when its flag arrives. Message codes outside
 * the seven flags are ignored, and the activity reference is held for the handler's lifetime.
 */
package com.huawei.mjet.activity;

import android.os.Handler;
import android.os.Message;

class WelcomeStepHandler extends Handler{
	final MPWelcomeActivity activity;
	WelcomeStepHandler(MPWelcomeActivity activity){
		this.activity = activity;
	}
	@Override
	public void handleMessage(Message msg) {
		switch(msg.what){
		case MPWelcomeActivity.NOTIFY_BEFORE_CHECK_USER_PERMISSION:
			activity.beforeCheckUserPermission();
			break;
		case MPWelcomeActivity.NOTIFY_BEFORE_START_NEXT_ACTIVITY:
			activity.beforeStartNextActivity();
			break;
		case MPWelcomeActivity.NOTIFY_BEFORE_UPGRADE_CLIENT:
			activity.beforeUpgradeClient();
			break;
		case MPWelcomeActivity.NOTIFY_CHECK_MATCH_STATUS:
			activity.checkMatchStatus();
			break;
		case MPWelcomeActivity.NOTIFY_CHECK_USER_PERMISSION:
			activity.checkUserPermission();
			break;
		case MPWelcomeActivity.NOTIFY_START_NEXT_ACTIVITY:
			activity.startNextActivity();
			break;
		case MPWelcomeActivity.NOTIFY_UPGRADE_CLIENT:
			activity.upgradeClient();
			break;
		default:
			break;
		}
	}
}
