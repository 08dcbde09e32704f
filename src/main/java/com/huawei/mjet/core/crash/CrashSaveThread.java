/*
 * Background thread that saves one crash message through the handler's listener and shows an error
 * toast. It prepares its own Looper because a toast needs one on a non-UI thread.
 */
package com.huawei.mjet.core.crash;

import android.os.Looper;
import android.widget.Toast;

import com.huawei.mjet.utility.CR;
import com.huawei.mjet.utility.LogTools;

class CrashSaveThread extends Thread {
	
	final CrashHandler handler;
	private final String message;
	
	CrashSaveThread(CrashHandler handler, String message) {
		super();
		this.handler = handler;
		this.message = message;
	}

	@Override
	public void run() {
		Looper.prepare();

		// 记录错误日志数据到数据库
		if (CrashHandler.DEBUG) {
			LogTools.e(CrashHandler.TAG , message);
		}
		handler.crashHandlerListener.onSaveMsg(message);
		// 显示提示信息
		Toast.makeText(
				handler.mContext, handler.mContext.getString(
				CR.getStringsId(handler.mContext, "mjet_program_error")), 1).show();

		// loop() blocks until the looper quits, keeping the thread alive while the toast is shown.
		Looper.loop();
	}

}
