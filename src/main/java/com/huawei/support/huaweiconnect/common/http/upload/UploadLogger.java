/*
 * Appends timestamped lines to an hourly text file under a fixed log directory. getLogInstance
 * lazily creates one shared instance. addLog gets the file from checkLogFileIsExist, which creates
 * the directory and the current hour's file when needed, then appends the text and a CRLF in
 * UTF-8. I/O failures are only reported through LogUtil.
 */
package com.huawei.support.huaweiconnect.common.http.upload;

import com.huawei.support.huaweiconnect.common.dialog.LogUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 日志
 * 
 * 
 */
public class UploadLogger {

	private LogUtil logUtil = LogUtil.getIns(UploadLogger.class);

	private static final String LOG_SAVE_PATH = "sdcard/groupspace/log/";
	private static final boolean LOG_SWITCH = true;
	private static UploadLogger mUploadLog;

	private File checkLogFileIsExist() {
		File dirs = new File(LOG_SAVE_PATH);
		if (!dirs.exists()) {
			if (!dirs.mkdirs()) {
				logUtil.d("file make failed." + dirs.getPath());
			}
		}

		// The pattern stops at the hour, so every write within the same hour maps to the same file
		// name and a new file starts each hour.
		String time = new SimpleDateFormat("yyyy-MM-dd_HH").format(new java.util.Date());

		File file = new File(LOG_SAVE_PATH + time + ".txt");
		if (!isLogExist(file)) {
			try {
				file.createNewFile();
			} catch (IOException e) {
				logUtil.d(" IOException ");
			}
		}
		return file;
	}

	public static UploadLogger getLogInstance() {
		if (mUploadLog == null) {
			mUploadLog = new UploadLogger();
		}
		return mUploadLog;
	}

	private boolean isLogExist(File file) {
		boolean isExist = false;

		File[] files = new File(LOG_SAVE_PATH).listFiles();
		if (files != null) {
			for (int i = 0; i < files.length; i++) {
				// Names are compared ignoring case and surrounding spaces; if the directory cannot
				// be listed, files is null and the file counts as absent.
				if (files[i].getName().trim().equalsIgnoreCase(file.getName())) {
					isExist = true;
					break;
				}
			}
		}
		return isExist;
	}

	public void addLog(String value) {
		if (!LOG_SWITCH) {
			return;
		}
		File file = checkLogFileIsExist();

		FileOutputStream outStream = null;
		if (file != null) {
			try {
				// The true flag opens in append mode, so earlier lines in this hour's file are
				// kept.
				outStream = new FileOutputStream(file, true);
				outStream.write((new Date().toLocaleString() + " " + value).getBytes("utf-8"));
				outStream.write("\r\n".getBytes("utf-8"));
			} catch (FileNotFoundException e) {
				logUtil.d(" FileNotFoundException ");
			} catch (IOException e) {
				logUtil.d(" IOException ");
			} finally {
				if (outStream != null) {
					try {
						outStream.close();
					} catch (IOException e) {
						logUtil.d(" IOException ");
					}
				}
			}
		}
	}
}
