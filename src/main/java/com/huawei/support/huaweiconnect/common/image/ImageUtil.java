/*
 * Static helpers that decode bitmaps from a file path or a resource id, and that check or recycle
 * them. Decoding returns null instead of throwing when memory runs out.
 */
package com.huawei.support.huaweiconnect.common.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.huawei.support.huaweiconnect.common.dialog.LogUtil;

class ImageUtil {
	private static LogUtil logUtil = LogUtil.getIns(ImageCompressTask.class);

	public static boolean isBitmapValid(Bitmap bmp) {
		// A recycled bitmap counts as invalid, so callers can test it before reusing or recycling
		// it.
		return null == bmp ? false : !bmp.isRecycled();
	}

	public static void recyleBitmap(Bitmap bmp) {
		if (isBitmapValid(bmp)) {
			bmp.recycle();
		}
	}

	/**
	 * 从指定路径获取bitmap对象
	 */
	public static Bitmap getBitmap(Context context, String url) {

		Bitmap bitmap = null;
		// The context is only checked for null here; the file is decoded from the path alone.
		if (null == context || TextUtils.isEmpty(url))
			return null;
		try {
			bitmap = BitmapFactory.decodeFile(url);
		} catch (OutOfMemoryError e) {
			logUtil.d(" OutOfMemoryError ");
		}

		return bitmap;
	}

	/**
	 * 从指定资源文件获取bitmap对象
	 */
	public static Bitmap getBitmap(Context context, int resourceId) {

		Bitmap bitmap = null;
		if (null == context)
			return null;

		try {
			bitmap = BitmapFactory.decodeResource(context.getResources(), resourceId);
		} catch (OutOfMemoryError e) {
			logUtil.d(" OutOfMemoryError ");
		}

		return bitmap;
	}

}
