/*
 * Passes login and bind-device task results to the main thread. Message what 1 carries an
 * MPLoginResult, which goes to dealLoginResult. Message what 2 carries an MPBindDeviceInfo, which
 * goes to dealBindDeviceResult. Other codes are ignored.
 */
package com.huawei.mjet.login.multiform;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.huawei.mjet.login.multiform.model.MPBindDeviceInfo;
import com.huawei.mjet.login.multiform.model.MPLoginResult;

/**
 * 登录、绑定设备任务结果的处理器
 */
class LoginResultHandler extends Handler {

	final MPLoginManager loginManager;

	LoginResultHandler(MPLoginManager loginManager) {
		// Bound to the main looper, so the result callbacks run on the UI thread whichever thread
		// built the handler.
		super(Looper.getMainLooper());
		this.loginManager = loginManager;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			// msg.obj must be of the cast type for its code, or the cast throws a
			// ClassCastException.
			loginManager.dealLoginResult((MPLoginResult) msg.obj);
			break;
		case 2:
			loginManager.dealBindDeviceResult((MPBindDeviceInfo) msg.obj);
			break;
		default:
			break;
		}
	}
}
