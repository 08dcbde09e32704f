/*
 * Appends timestamped lines to one text file per day under a fixed sdcard folder. addLog builds
 * the line and asks checkLogFileIsExist for today's file, which creates the folder and the file
 * when they are missing, using isLogExist to scan the folder listing. It then writes at the end of
 * that file in UTF-8. Failures are only reported through LogUtils, and no exception leaves addLog.
 */
package com.huawei.support.huaweiconnect.main;

import com.huawei.support.huaweiconnect.common.utils.LogUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * ClassName: GroupSpaceLog 
 * @Description: 帮助类
 */
public class GroupSpaceLog {
	private static final String LOG_SAVE_PATH = "sdcard/groupspace/log/";
	private static final boolean LOG_SWITCH = true;
	private LogUtils logUtil;

	private static GroupSpaceLog mMusicLog = null;

	/**
	 * Lazily creates one shared instance; the constructor is public, so other instances can still
	 * be made.
	 */
	public static GroupSpaceLog MusicLogInstance() {
		if (mMusicLog == null) {
			mMusicLog = new GroupSpaceLog();
		}
		return mMusicLog;

	}

	public GroupSpaceLog() {
		logUtil = LogUtils.getIns(GroupSpaceLog.class);
	}

	/**
	 * 添加log
	 * 
	 * @param logStr
	 */
	public void addLog(String logStr) {
		// Each entry is the local time text, a space, the message and a newline.
		String strContent = new Date().toLocaleString() + " " + logStr + "\n";
		File file;
		if ((LOG_SWITCH)
				&& (null != (file = checkLogFileIsExist()))) {
			RandomAccessFile raf = null;
			try {
				raf = new RandomAccessFile(file, "rw");
				// Seeking to the current length makes the write append instead of overwrite.
				raf.seek(file.length());
				raf.write(strContent.getBytes("utf-8"));
				raf.close();
			} catch (FileNotFoundException e) {
				logUtil.e("public void addLog: FileNotFoundException");
			} catch (IOException e) {
				logUtil.e("public void addLog: IOException");
			} finally {
				try {
					if (null != raf) {
						raf.close();
					}
				} catch (IOException e) {
					logUtil.e("public void addLog: IOException");
				}
			}
		}
	}

	/**
	 * 检查log文件是否存在
	 * 
	 * @return
	 */
	private File checkLogFileIsExist() {
		File file = new File(LOG_SAVE_PATH);
		if (!file.exists() && !file.mkdirs()) {
			logUtil.d("file make failed." + file.getPath());
		}
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		String dateStr = sdf.format(new Date());
		// The name comes from yyyy-MM-dd of the current day, so lines logged after midnight go to
		// a new file.
		file = new File(LOG_SAVE_PATH + dateStr + ".txt");
		if (!isLogExist(file)) {
			try {
				file.createNewFile();
			} catch (IOException e) {
				logUtil.e("private File checkLogFileIsExist: IOException");
			}
		}
		// The file is returned even if creation failed, so this method never returns null; the
		// "rw" open in addLog then tries to create it.
		return file;
	}

	/**
	 * 判断log文件是否存在
	 * 
	 * @param file
	 * @return
	 */
	private boolean isLogExist(File file) {
		boolean isExist = false;
		File tempFile = new File(LOG_SAVE_PATH);
		File files[] = tempFile.listFiles();
		// listFiles gives null when the folder is missing or cannot be read, which counts as the
		// file not existing.
		if (null == files) {
			return isExist;
		}
		for (int i = 0; i < files.length; i++) {
			// The comparison trims listed names and ignores case.
			if (files[i].getName().trim().equalsIgnoreCase(file.getName())) {
				isExist = true;
				break;
			}
		}
		return isExist;
	}
}
