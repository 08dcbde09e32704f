/*
 * Appends timestamped lines to hourly text files under a fixed sdcard log directory, through one
 * shared instance created on first use. addLog asks checkLogFileIsExist for the current hour's
 * file, which creates the directory and the file when they are absent. It then opens the file in
 * append mode, writes the local date, a space, the message and CRLF as UTF-8, and closes it. I/O
 * failures are only reported through LogUtils and are never thrown.
 */
package com.huawei.support.huaweiconnect.common.http.upload;

import com.huawei.support.huaweiconnect.common.utils.LogUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * upload log instance <br />
 * write log when need
 * 
 */
public class GSUploadLog {
	private static GSUploadLog mUploadLog;
	
	private LogUtils logUtil;
	private static final String LOG_SAVE_PATH = "sdcard/groupspace/log/";
	private static final boolean LOG_SWITCH = true;
	
	public static GSUploadLog getLogInstance() {
		if (null == mUploadLog) {
			mUploadLog = new GSUploadLog();
			
		} 
		return mUploadLog;
	}
	
	public GSUploadLog(){
		logUtil = LogUtils.getIns(GSUploadLog.class);
	}
	
	public void addLog(String logStr){
		if (LOG_SWITCH) {
			FileOutputStream outputStream = null;
			File logFile = checkLogFileIsExist();
			if (null != logFile) {
				try {
					// Append mode keeps the earlier lines from the same hour. The stream is opened
					// and closed again on every call.
					outputStream = new FileOutputStream(logFile, true);
					outputStream.write(new StringBuilder(new Date().toLocaleString()).append(" ")
							.append(logStr).toString().getBytes("utf-8"));
					outputStream.write("\r\n".getBytes("utf-8"));
				} catch (FileNotFoundException e) {
					logUtil.d(" FileNotFoundException ");
				} catch (IOException e) {
					logUtil.d(" IOException ");
				} finally {
					if (null != outputStream) {
						try {
							outputStream.close();
						} catch (IOException e) {
							logUtil.d(" IOException ");
						}
					}
				}
			}
		}
	}
	
	/**
	 * check log file
	 * @return
	 */
	private File checkLogFileIsExist(){
		File logFile = null;
		// 日志目录
		File fileParent = new File(LOG_SAVE_PATH);
		if (!fileParent.exists()) {
			if (!fileParent.mkdirs()) {
				logUtil.d("file make failed." + fileParent.getPath());
			}
		}
		// 按小时整型
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd_HH");
		String fileName = sdf.format(new Date());
		logFile = new File(LOG_SAVE_PATH + fileName + ".txt");
		// A failed createNewFile is only logged. The File is still returned, and FileOutputStream
		// creates the file itself or fails when it is opened.
		if (!isLogExist(logFile)) {
			try {
				logFile.createNewFile();
			} catch (IOException e) {
				logUtil.d(" IOException ");
			}
		} 
		return logFile;
	}
	
	private boolean isLogExist(File logFile) {
		boolean isexist = false;
		// 遍历日志目录中的文件
		File fileParent = new File(LOG_SAVE_PATH);
		File[] childFile = fileParent.listFiles();
		if (null != childFile) {
			for (int index = 0; index < childFile.length; index++) {
				// Names are trimmed and compared ignoring case, so a file that differs only in
				// letter case counts as present.
				if (childFile[index].getName().trim().equalsIgnoreCase(logFile.getName())) {
					isexist = true;
					break;
				}
			}
		} 
		return isexist;
	}
}
