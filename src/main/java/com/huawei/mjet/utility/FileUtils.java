/*
 * Small file-system helpers: creating a file with its directories, running chmod, deleting,
 * measuring free space and querying external storage.
 */
package com.huawei.mjet.utility;

import android.os.Environment;
import android.os.StatFs;

import java.io.File;

public class FileUtils {

	/** 创建文件及其父目录，失败返回null */
	public static File createFile(String path) {
		File file = new File(path);
		try {
			File parent = file.getParentFile();
			if (parent != null && !parent.exists()) {
				parent.mkdirs();
			}
			// An existing file is kept unchanged and returned.
			if (!file.exists()) {
				file.createNewFile();
			}
		} catch (Exception e) {
			LogTools.e("FileUtils", "[Method:createFile] " + path, e);
			// Any exception, such as missing write permission, returns null.
			return null;
		}
		return file;
	}

	public static void chmodFile(String path, String mode) {
		try {
			// Starts chmod as a separate process without waiting for it to finish; only a failure
			// to start it is logged.
			Runtime.getRuntime().exec("chmod " + mode + " " + path);
		} catch (Exception e) {
			LogTools.e("FileUtils", "[Method:chmodFile] " + path, e);
		}
	}

	public static boolean deleteFile(String path) {
		File file = new File(path);
		// Returns true when the file is gone, including when it never existed.
		return !file.exists() || file.delete();
	}

	/** 路径所在磁盘的可用空间 */
	public static long getFreeBytes(String path) {
		File file = new File(path);
		// Walks up to the nearest existing ancestor. For a missing "/sdcard/a/b.txt" whose
		// "/sdcard/a" is also missing, "/sdcard" is measured; if no ancestor exists, the result is
		// 0.
		while (file != null && !file.exists()) {
			file = file.getParentFile();
		}
		if (file == null) {
			return 0;
		}
		StatFs stat = new StatFs(file.getAbsolutePath());
		// The cast to long happens before the multiply: 1,000,000 blocks of 4096 bytes is
		// 4,096,000,000, which is beyond int range.
		return (long) stat.getAvailableBlocks() * stat.getBlockSize();
	}

	public static String getSDCardPath() {
		return Environment.getExternalStorageDirectory().getAbsolutePath();
	}

	public static boolean isSDCardAvailable() {
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}
}
