/*
 * On construction, installs itself as the process-wide default uncaught-exception handler;
 * CrashManager.init creates it. On a crash it builds one timestamped text from the message and
 * stack trace. A CrashSaveThread stores that text through the listener while this thread waits two
 * seconds and exits. sendMsg starts LogsendService when auto-send is enabled and the listener
 * reports stored logs.
 */
package com.huawei.mjet.core.crash;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class CrashHandler implements Thread.UncaughtExceptionHandler {
	
	public static final String TAG = CrashHandler.class.getName();
	
	public static final boolean DEBUG = true;
	
	private SimpleDateFormat LogSdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);

	private Thread.UncaughtExceptionHandler exceptionHandler;

	Context mContext;
	
	ICrashHandlerListener crashHandlerListener;
	
	CrashHandler(Context context, ICrashHandlerListener listener) {
		
		this.mContext = context;
		this.crashHandlerListener = listener;
		Thread.setDefaultUncaughtExceptionHandler(this);
	}
	
	private boolean handleException(Throwable ex) {

		// A null throwable still counts as handled, so the process exits without saving anything.
		if (ex == null) {
			return true;
		}
		// 获取当前时间
		Date date = new Date();
		// 组装—日期+崩溃消息+堆栈信息
		StringBuffer errInfo = new StringBuffer();
		errInfo.append("[").append(LogSdf.format(date)).append("]");
		errInfo.append("--------------");
		errInfo.append(ex.getLocalizedMessage());
		errInfo.append("----------------");
		errInfo.append(ex.getMessage());
		errInfo.append("---------------");
		errInfo.append(Log.getStackTraceString(ex));
		// 开启子线程将异常信息写入数据库
		new CrashSaveThread(this, errInfo.toString()).start();
		return true;
	}
	
	public void sendMsg() {
		CrashManager manager = CrashManager.getInstance();
		// The auto-send flag defaults to enabled when the preference key is absent.
		if (manager.isSendCrash(mContext, "auto_logosend")) {
			if(crashHandlerListener.onCountMsg() > 0) {
				
				Intent intent = new Intent(mContext, LogsendService.class);
				
				mContext.startService(intent);
				
			}
		}
	}
	
	public void setCrashHandlerListener(ICrashHandlerListener listener) {
		this.crashHandlerListener = listener;
	}
	
	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		// handleException returns true on every path, so the else branch always runs; the
		// two-second sleep gives the save thread time to store the log before System.exit(1).
		if (!handleException(ex) && exceptionHandler != null) {
			exceptionHandler.uncaughtException(thread, ex);
		} else {
			try {
				Thread.sleep(2000);
			} catch (InterruptedException e) {
				Log.e(TAG, "Error : ", e);
			}

			System.exit(1);
		}
	}
}
