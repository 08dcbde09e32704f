/*
 * Caches bitmaps as JPEG files in the app's cache directory, one file per URL, named from the
 * URL's hashCode plus ".image". getImage decodes a cached file and refreshes its modified time.
 * saveBitmap writes one. The constructor prunes the directory once, deleting the least recently
 * modified entries when the cache or external storage looks too full. getInstance keeps one shared
 * instance, built from the first context given.
 */
package com.huawei.mjet.core.cache;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;
import android.os.StatFs;
import android.util.Log;

import com.huawei.mjet.utility.BitmapUtils;
import com.huawei.mjet.utility.LogTools;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Arrays;
import java.util.Comparator;

/**
 * 图片缓存管理器
 */
public class ImageFileCache {

	/**
	 * Log出错信息
	 */
	private static final String TAG = ImageFileCache.class.getSimpleName();

	/**
	 * 剩余空间下限
	 */
	private static final int FREE_SD_SPACE_NEEDED_TO_CACHE = 10;

	/**
	 * 缓存区间
	 */
	private static final int CACHE_SIZE = 10;

	private static final int MB = 1024 * 1024;

	private static final String WHOLESALE_CONV = ".image";

	private Context context;

	private static ImageFileCache mImageFileCache = null;

	/**
	 * 获取图片缓存管理器实例
	 *
	 * @param context 上下文
	 * @return 图片缓存管理器实例
	 */
	public static ImageFileCache getInstance(Context context) {
		// Later calls return the first instance, whatever context they pass.
		if (mImageFileCache == null) {
			mImageFileCache = new ImageFileCache(context);
		}

		return mImageFileCache;
	}

	/**
	 * 图片缓存管理器构造函数
	 *
	 * @param context 上下文
	 */
	public ImageFileCache(Context context) {
		this.context = context;
		// Pruning runs only here, once per construction, not on each save.
		this.removeCache(this.getDirectory());
	}

	private String convertUrlToFileName(String url) {
		// The name depends only on url.hashCode(), so the same URL always maps to the same file; a
		// null url throws here.
		String key = String.valueOf(url.hashCode());
		StringBuilder stringBuilder = new StringBuilder();
		stringBuilder.append(key);
		stringBuilder.append(WHOLESALE_CONV);
		key = stringBuilder.toString();
		LogTools.d(TAG, "(Method:convertUrlToFileName) key is " + key);
		return key;
	}

	/**
	 * 计算存储目录下的文件大小，
	 * 当文件总大小大于CACHE_SIZE或者sdcard剩余空间小于FREE_SD_SPACE_NEEDED_TO_CACHE的规则量
	 * 那么删除40%最近没有被使用的文件
	 */
	private boolean removeCache(String dirPath) {
	    int cacheSize = CACHE_SIZE;
	    int freeSdSpaceNeeded = FREE_SD_SPACE_NEEDED_TO_CACHE;
		File[] files = new File(dirPath).listFiles();
		// listFiles returns null for a missing or unreadable directory, which counts as nothing to
		// prune.
		if (files == null) {
			return true;
		}

		// Without mounted external storage, returns false before any pruning, since the free-space
		// check below reads that storage.
		if (!Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			return false;
		}

		int dirSize = 0;
		for (int i = 0; i < files.length; i++) {
			if (files[i].getName().contains(WHOLESALE_CONV)) {
				dirSize += files[i].length();
			}
		}

		// Prunes when ".image" files total over 10 MB (10 * MB bytes), or external free space is
		// under 10 MB.
		if (dirSize > cacheSize * MB
				|| freeSdSpaceNeeded > this.freeSpaceOnSd()) {
			// Example: 12 files give (int)(4.8 + 1) = 5, so the 5 oldest are candidates;
			// non-".image" files among them count toward the 5 but are kept.
			int removeFactor = (int) ((0.4 * files.length) + 1);

			// Ascending modified time puts the least recently used first, because getImage
			// refreshes the files it reads.
			Arrays.sort(files, new LastModifiedComparator());

			for (int i = 0; i < removeFactor && i < files.length; i++) {
				if (files[i].getName().contains(WHOLESALE_CONV)) {
					files[i].delete();
				}
			}

		}

		// True only when more than 10 MB of external space remains free after pruning.
		boolean rslt = this.freeSpaceOnSd() <= freeSdSpaceNeeded;
		if (rslt) {
			return false;
		} else {
			return true;
		}

	}
	
	/**
	 * Orders files by lastModified, oldest first; compare casts its arguments, so it suits only
	 * arrays of File.
	 */
	private class LastModifiedComparator implements Comparator<Object>{
		
		public int compareByLastModified(File f1, File f2) {
			long f1e = f1.lastModified();
			long f2e = f2.lastModified();
            if(f1e > f2e) {
                return 1;
            } else if(f1e == f2e) {
                return 0;
            } else {
                return -1;
            }
		}

		@Override
		public int compare(Object f1, Object f2) {		
			return compareByLastModified((File) f1, (File) f2);
		}
		
	}

	/**
	 * SD空间大小(单位MB)
	 */
	@SuppressWarnings("deprecation")
	private int freeSpaceOnSd() {
		// Available blocks times block size, in whole MB, truncated; e.g. 5000 blocks of 4096
		// bytes is about 19.5, returned as 19.
		StatFs stat = new StatFs(Environment.getExternalStorageDirectory()
				.getPath());

        double freeSpace = (double) stat.getAvailableBlocks()
                * stat.getBlockSize() / MB;

		return (int) freeSpace;
	}
	
	private String getSDPath(){
        File sdDir = this.context.getCacheDir();
        if(!sdDir.exists()){
            sdDir.mkdirs();
        }
        return sdDir.getAbsolutePath();
	}
	
	private String getDirectory(){
		String directory = getSDPath();
		return directory;		
	}
	
	public String getCacheFilePath(String url){
		String filePath = getDirectory() + "/" + convertUrlToFileName(url);
		return filePath;
	}

	/**
	 * 获取指定url的图片
	 * @param url
	 * @return
	 */
	public Bitmap getImage(String url) {
		String filePath = getCacheFilePath(url);
		File file = new File(filePath);
		if(file.exists()){
			// A file that exists but fails to decode is deleted, so it is not retried; a hit
			// refreshes its time so pruning keeps it longer.
			Bitmap bmp = BitmapUtils.decodeBitmap(this.context, file, 32);
			if(bmp == null){
				file.delete();
			} else{
				updateFileTime(filePath);
				return bmp;
			}
		}
		return null;
	}

	/**
	 * 缓存图片
	 * @param bitmap
	 * @param url
	 */
	public void saveBitmap(Bitmap bitmap, String url) {
		if (bitmap == null) {
			return;
		}

		// Saving is silently skipped when external storage has under 10 MB free.
		if (CACHE_SIZE > freeSpaceOnSd()) {
			return;
		}
		String filename = convertUrlToFileName(url);
		String dir = getDirectory();
		File dirFile = new File(dir);
		if (!dirFile.exists()) {
			dirFile.mkdirs();
		}
		File file = new File(dir + "/" + filename);
		OutputStream outStream = null;
		try {
			file.createNewFile();
			outStream = new FileOutputStream(file);
			bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outStream);
		} catch (FileNotFoundException e) {
			Log.w("ImageFileCache", "FileNotFoundException");
		} catch (IOException e) {
			Log.w("ImageFileCache", "IOException");
		} finally{
            try {
                if(outStream != null){
                    outStream.flush();
                    outStream.close();
                }
            } catch (Exception e) {
                LogTools.e(TAG,"[method:saveBitmap]",e);
            }
		}
	}

	/**
	 * 修改文件的最后修改时间
	 * @param path
	 */
	public void updateFileTime(String path) {
		File file = new File(path);
		long newModifiedTime = System.currentTimeMillis();
		// Setting the time to now moves the file to the back of the pruning order.
		file.setLastModified(newModifiedTime);
	}
}
