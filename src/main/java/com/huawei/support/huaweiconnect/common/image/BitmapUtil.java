/*
 * Decodes bitmaps from app resources or file paths and recycles them, turning out-of-memory
 * failures into a null return so that callers only need a null check.
 */
package com.huawei.support.huaweiconnect.common.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.huawei.support.huaweiconnect.common.dialog.LogUtil;

/**
 * bitmap的读取与回收
 */
class BitmapUtil {
	
	private static LogUtil logUtil = LogUtil.getIns(ImageCompressTask.class);

	/**
	 * 获取resource的bitmap
	 */
	public static Bitmap getBitmap(Context context, int resourceId) {
		// Returns null without decoding when context is null. An OutOfMemoryError during decoding
		// is logged and also gives null.
		Bitmap bitmap = null;
		if (context != null) {
			try {
				bitmap = BitmapFactory.decodeResource(context.getResources(),
						resourceId);

			} catch (OutOfMemoryError e) {
				logUtil.d(" OutOfMemoryError ");
			}
		}
		return bitmap;
	}

	/**
	 * 获取本地文件的bitmap
	 */
	public static Bitmap getBitmap(Context context, String sdcardPath) {
		Bitmap bitmap = null;
		// A blank path is rejected before any decoding is attempted, which also gives null.
		if (context != null && !TextUtils.isEmpty(sdcardPath)) {
			try {
				bitmap = BitmapFactory.decodeFile(sdcardPath);
			} catch (OutOfMemoryError e) {
				logUtil.d(" OutOfMemoryError ");
			}
		}
		return bitmap;
	}

	public static boolean isBitmapValid(Bitmap bitmap) {
		return bitmap != null && !bitmap.isRecycled();
	}

	public static void recyleBitmap(Bitmap bitmap) {
		// The validity check first means a null or already-recycled bitmap is skipped rather than
		// recycled a second time.
		if (isBitmapValid(bitmap)) {
			bitmap.recycle();
		}
	}

}
