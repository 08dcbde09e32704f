/*
 * Decodes an image file shrunk by a power-of-two sample size, so each side ends up under twice the
 * screen size. It reads the image bounds first and decodes the pixels only after choosing the
 * sample.
 */
package com.huawei.mjet.utility;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.DisplayMetrics;

import java.io.File;

public class BitmapUtils {

	/**
	 * 按屏幕大小采样解码图片文件
	 * @param colorBits 16 使用RGB_565，其它使用ARGB_8888
	 */
	public static Bitmap decodeBitmap(Context context, File file, int colorBits) {
		try {
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inJustDecodeBounds = true;
			BitmapFactory.decodeFile(file.getAbsolutePath(), options);
			DisplayMetrics dm = context.getResources().getDisplayMetrics();
			int sample = 1;
			// Doubles the sample while halving once more would still reach the screen size. A
			// 4000x3000 image on a 1080x1920 screen stops at 2, because 4000/4 = 1000 is below
			// 1080 and 3000/4 = 750 is below 1920, which gives a 2000x1500 bitmap.
			while (options.outWidth / (sample * 2) >= dm.widthPixels
					|| options.outHeight / (sample * 2) >= dm.heightPixels) {
				sample *= 2;
			}
			options.inJustDecodeBounds = false;
			options.inSampleSize = sample;
			options.inPreferredConfig = colorBits == 16 ? Bitmap.Config.RGB_565 : Bitmap.Config.ARGB_8888;
			return BitmapFactory.decodeFile(file.getAbsolutePath(), options);
		} catch (OutOfMemoryError e) {
			LogTools.e("BitmapUtils", "[Method:decodeBitmap] " + file, e);
		}
		return null;
	}
}
