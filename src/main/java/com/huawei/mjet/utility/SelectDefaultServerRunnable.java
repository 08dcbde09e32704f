/*
 * Wraps MPEdmUtils.readEDMServer in a Runnable so it can be handed to a thread or executor,
 * passing the stored context and handler through unchanged.
 */
package com.huawei.mjet.utility;

import android.content.Context;
import android.os.Handler;

/**
 * 选择默认EDM服务器的任务
 */
class SelectDefaultServerRunnable implements Runnable {

	private final Context context;

	private final Handler handler;

	SelectDefaultServerRunnable(Context context, Handler handler) {
		this.context = context;
		this.handler = handler;
	}

	@Override
	public void run() {
		MPEdmUtils.readEDMServer(context, handler);
	}
}
