/*
 * Runs CrashManager.sendMsgToServer on its own thread, off the caller's thread.
 */
package com.huawei.mjet.core.crash;

class CrashSendThread extends Thread {

	final CrashManager manager;
	
	CrashSendThread(CrashManager manager) {
		super();
		this.manager = manager;
	}
	@Override
	public void run() {	
		manager.sendMsgToServer();
	}
}
