/*
 * On construction, installs itself as the process default uncaught-exception handler. On a crash
 * it logs a timestamped message with the stack trace and starts a CrashLogSaveThread with that
 * text. It then sleeps two seconds and exits with status 1.
 */
package com.huawei.mjet.core.errorlog;

import android.content.Context;
import android.util.Log;

import com.huawei.mjet.utility.LogTools;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class  CrashHandler implements Thread.UncaughtExceptionHandler {

	public static final String TAG = CrashHandler.class.getSimpleName();

	private SimpleDateFormat LogSdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);

	private Thread.UncaughtExceptionHandler exceptionHandler;

	Context mContext;

	public CrashHandler(Context context) {
		this.mContext = context;
		Thread.setDefaultUncaughtExceptionHandler(this);
	}

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		// handleException returns true on every path, so control always reaches the sleep and
		// exit; the pause gives the save thread time to finish.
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

	private boolean handleException(Throwable ex) {

		// A null throwable counts as handled, and nothing is logged or saved.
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
		LogTools.e(TAG, errInfo.toString());
		// 开启子线程将异常信息写入数据库
		new CrashLogSaveThread(this, errInfo.toString()).start();
		return true;
	}
}
