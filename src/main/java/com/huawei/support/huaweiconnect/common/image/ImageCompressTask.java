/*
 * Shrinks a list of image files on a background thread and writes each result as a JPEG into a
 * root directory. For each source path, the image is decoded at a reduced sample size based on the
 * target width and height. It is then JPEG-compressed at falling quality until it fits under a
 * kilobyte limit and written out under its base name with a .jpg extension. The collected output
 * paths reach the callback on the UI thread, which is told of success only when every source
 * produced a file.
 */
package com.huawei.support.huaweiconnect.common.image;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.util.Log;

import com.huawei.support.huaweiconnect.common.dialog.LogUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

public class ImageCompressTask extends AsyncTask<Integer, Integer, ArrayList<String>> {
	private static LogUtil logUtil = LogUtil.getIns(ImageCompressTask.class);
	private ArrayList<String> sourcePath = new ArrayList<String>();// 图片源路径
	private int compressSize = 100;// 压缩后大小
	private ImageCompressCallback callback;
	private int compressWidth = 512;// 将要压缩的图片的长宽
	private int compressHeight = 512;
	private int id = -1;// 当前执行任务的ID
	private String RootPath;

	public ImageCompressTask(String RootPath, int id, ArrayList<String> sourcepath, int compresssize, ImageCompressCallback callback) {
		this.sourcePath = sourcepath;
		this.callback = callback;
		this.compressSize = compresssize;
		this.id = id;
		this.RootPath = RootPath;
	}

	@Override
	protected ArrayList<String> doInBackground(Integer... params) {
		// Optional execute arguments override the default 512x512 target: the first is the width,
		// the second the height.
		if (params != null) {
			if (params.length > 0)
				compressWidth = params[0];
			if (params.length > 1)
				compressHeight = params[1];
		}

		ArrayList<String> pathArrayList = new ArrayList<String>();
		for (int i = 0; i < sourcePath.size(); i++) {
			try {
				Bitmap sourceBitmap = decodeSampledBitmapFromResource(sourcePath.get(i), compressWidth, compressHeight);
				ByteArrayOutputStream destByteArrayOutputStream = compressImage(sourceBitmap);
				// A null stream means ImageUtil.isBitmapValid rejected the decoded bitmap;
				// returning null ends the whole batch, and onPostExecute then calls failed.
				if (null == (destByteArrayOutputStream))
					return null;
				String destFilePath = createPicture(destByteArrayOutputStream, new File(sourcePath.get(i)).getName());// 创建图片
				if (null == destFilePath)
					return null;
				pathArrayList.add(destFilePath);
				if (ImageUtil.isBitmapValid(sourceBitmap)) {
					sourceBitmap.recycle();
					sourceBitmap = null;
				}
			} catch (OutOfMemoryError e) {
				logUtil.d(" OutOfMemoryError ");
			}
		}
		return pathArrayList;
	}

	@Override
	protected void onPostExecute(ArrayList<String> result) {

		String destPath = null;
		// destPath is set only when result holds an entry for every source, so in practice failed
		// receives null.
		int last = sourcePath.size() - 1;
		if (null != result && last >= 0 && last < result.size()) {
			destPath = result.get(last);
		}
		if (null != result && result.size() == sourcePath.size()) {
			callback.successful(id, destPath);
		} else {
			callback.failed(id, destPath);
		}
	}

	/**
	 * 按目标宽高计算采样率后解码图片
	 */
	private Bitmap decodeSampledBitmapFromResource(String pathName, int reqWidth, int reqHeight) {

		// First decode with inJustDecodeBounds=true to check dimensions
		final BitmapFactory.Options options = new BitmapFactory.Options();
		// A bounds-only decode fills outWidth and outHeight without allocating pixels, which keeps
		// a large source from being loaded at full size.
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(pathName, options);

		Log.i("info", "imageHeight = " + options.outHeight);
		Log.i("info", "imageWidth = " + options.outWidth);
		Log.i("info", "imageType = " + options.outMimeType);

		// Calculate inSampleSize
		options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);

		// Decode bitmap with inSampleSize set
		options.inJustDecodeBounds = false;
		return BitmapFactory.decodeFile(pathName, options);
	}

	private ByteArrayOutputStream compressImage(Bitmap image) {
		if (!ImageUtil.isBitmapValid(image))
			return null;
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		int options = 100;
		image.compress(Bitmap.CompressFormat.JPEG, 100, baos);
		// Quality drops by 3 while the size is under three times the limit and by 10 otherwise.
		// With a 100 KB limit, a 450 KB first pass lowers quality to 90, and a following 250 KB
		// pass lowers it to 87. The loop also stops at quality 0 even if the output is still too
		// large.
		while (baos.toByteArray().length / 1024 > compressSize && options > 0) { // 循环判断如果压缩后图片是否大于压缩nK,大于继续压缩
			if (baos.toByteArray().length / 1024 < compressSize * 3) {
				options -= 3;
			} else {
				options -= 10;
			}
			if (options < 0)
				options = 0;
			logUtil.d("[info]options = " + options);
			baos.reset();// 重置baos即清空baos
			image.compress(Bitmap.CompressFormat.JPEG, options, baos);// 这里压缩options%，把压缩后的数据存放到baos中
		}
		return baos;
	}

	private int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
		// Raw height and width of image
		final int height = options.outHeight;
		final int width = options.outWidth;
		int inSampleSize = 1;

		// Only the longer side is compared with its target. For example, 3000x2000 with a 512
		// target takes the width branch: round(3000/512) = round(5.86) = 6.
		if (height >= width && height > reqHeight) {

			// Ratio of height to requested height
			inSampleSize = Math.round((float) height / (float) reqHeight);
		} else if (height < width && width > reqWidth) {

			// Ratio of width to requested width
			inSampleSize = Math.round((float) width / (float) reqWidth);
		}

		return inSampleSize;
	}

	private String createPicture(ByteArrayOutputStream baos, String picName) {
		FileOutputStream fos = null;
		String imagePathName = null;// 此次任务单张图片的最终结果
		try {
			int index = picName.lastIndexOf(".");
			// A name without a dot yields null, which fails the batch.
			if (index == -1) {
				return null;
			}

			String filename = picName.substring(0, index);

			// The extension is replaced with .jpg, so sources sharing a base name in different
			// folders write to the same output file.
			imagePathName = RootPath + "/" + filename + ".jpg";
			File file = new File(imagePathName);
			if (!file.exists())
				file.createNewFile();

			fos = new FileOutputStream(imagePathName);
			int size = baos.size();
			logUtil.d("[creatPicture]size:" + size);
			fos.write(baos.toByteArray());
			fos.flush();
		} catch (FileNotFoundException e) {
			logUtil.e(" FileNotFoundException ");
			// A write error returns null, which doInBackground treats as a batch failure.
			imagePathName = null;
		} catch (IOException e1) {
			logUtil.e(" IOException ");
			imagePathName = null;
		} finally {
			try {
				if (null != fos)
					fos.close();
			} catch (IOException e1) {
				logUtil.e(" IOException ");
			}
		}
		return imagePathName;
	}

}
