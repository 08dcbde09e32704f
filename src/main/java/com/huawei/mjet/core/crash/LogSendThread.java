/*
 * Uploads stored crash logs off the main thread, then calls stopSelf with its start id, which
 * leaves the service running if a newer start came in.
 */
package com.huawei.mjet.core.crash;

class LogSendThread extends Thread {

	final LogsendService service;
	private final int startId;

	LogSendThread(LogsendService service, int startId) {
		super();
		this.service = service;
		this.startId = startId;
	}

	@Override
	public void run() {
		CrashManager.getInstance().sendMsgToServer();
		service.stopSelf(startId);
	}
}
