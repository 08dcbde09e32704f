/*
 * Downloads one image by URL and saves the stream to a temp file with a random UUID name,
 * recording the URL-to-path mapping in the database and in ImagePathUtils' cache. The file is then
 * decoded with downsampling and centre-cropped to a target box. The cropped bitmap goes into
 * ImageCache under the URL, and a JPEG copy is written to a small folder. A local IMG_DOWN
 * broadcast carrying the type then tells listeners to refresh. Without external storage, no files
 * are written and the full decoded stream is cached instead.
 */
package com.huawei.support.huaweiconnect.common.dialog;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.support.v4.content.LocalBroadcastManager;

import com.huawei.mjet.datastorage.db.exception.DbException;
import com.huawei.support.huaweiconnect.R;
import com.huawei.support.huaweiconnect.common.image.ImagePathUtils;
import com.huawei.support.huaweiconnect.common.image.ImageRecord;
import com.huawei.support.huaweiconnect.main.GroupSpaceApplication;
import com.huawei.support.huaweiconnect.service.GsServiceClient;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.UUID;

public class ImageDownloadTask implements Runnable  {

	private Context ctx;
	private String source;
	private LogUtil logUtil = LogUtil.getIns(ImageDownloadTask.class);
	private int type = 0;
	
	/**
	 * Target box for the crop. It is set by the constructor, and run narrows it when the decoded
	 * image is smaller in one dimension.
	 */
	int targetWidth = 150;
	int targetHeight = 150;
	/**
	 * Working values filled in by run: the source size and the source-to-target ratios, first from
	 * the bounds-only decode and then from the sampled bitmap.
	 */
	int srcWidth = 0;
	int srcHeight = 0;
	float widthRatio = 0;
	float heightRatio = 0;
	
	public ImageDownloadTask(Context ctx,String source,int type,int defw){
		this.ctx = ctx;
		this.source = source;
		this.type = type;
		
		// type 1 uses the given square size, other types the default image's size
		if(type==1){
			this.targetWidth = defw;
			this.targetHeight = defw;
		}else{
			Resources resource = ctx.getResources();
			Drawable d = resource.getDrawable(R.drawable.ic_default_img);
			this.targetWidth = d.getIntrinsicWidth();
			this.targetHeight = d.getIntrinsicHeight();
		}
		
	}
	
	@Override
	public void run() {
		InputStream in = null;
		OutputStream out = null;
		Bitmap oldBitmap = null;
		in = GsServiceClient.getImage(source);

		if (in != null) {
			logUtil.d("download image*************start");
			// Without external storage, nothing is written to disk or the database, and the
			// full-size stream is decoded and cached as is.
			if (!FileUtils2.existsSdcard()) {
				oldBitmap = BitmapFactory.decodeStream(in);
				ImageCache.addCache(source, oldBitmap);

				Intent it = new Intent("IMG_DOWN");
				it.putExtra("type", type);
				LocalBroadcastManager.getInstance(ctx).sendBroadcast(it);
				return;
			}

			String relativeRoot = "/temp/" + UUID.randomUUID() + ".png";

			// 创建文件夹
			FileUtils2.mkDir("groupspace/temp/");
			File tempFile = new File(
					GroupSpaceApplication.getInstanse().getContextBasePath(),
					relativeRoot);
			boolean writeImgFile = false;
			// A DbException from saveOrUpdate skips both the copy and the removal from
			// downloadQue, leaving writeImgFile false so run returns before decoding.
			try {
				ImageRecord ir = new ImageRecord();
				ir.setHttpUrl(source);
				ir.setLocalPath(relativeRoot);
				ir.setType("temp");
				GroupSpaceApplication.getInstanse().getMpdbCommonManager()
						.saveOrUpdate(ir);
				ImagePathUtils.imageUrlCache.put(source, ir);
				writeImgFile = FileUtils2.copy(new SkippableInputStream(in), tempFile);
				GroupSpaceApplication.downloadQue.remove(source);
			} catch (DbException e) {
				logUtil.d("run() DbException ");
			}

			if (!writeImgFile) {
				return;
			}

			BitmapFactory.Options options = new BitmapFactory.Options();
			// A bounds-only decode reads the image size without allocating pixels.
			options.inJustDecodeBounds = true;
			BitmapFactory.decodeFile(tempFile.getAbsolutePath(), options);
			srcWidth = options.outWidth;
			srcHeight = options.outHeight;
			
			heightRatio = Math.abs((float)srcHeight / (float)targetHeight);
			widthRatio = Math.abs((float)srcWidth / (float)targetWidth);

			//计算压缩尺寸
			if (heightRatio > 1.3 && widthRatio > 1.3) {
				options.inSampleSize = (int) (Math.ceil(
						(widthRatio > heightRatio ? heightRatio : widthRatio))-1);
			}
			logUtil.d("解码图片:" + source +" "+ srcWidth + " " + srcHeight + " inSampleSize:"
					+ options.inSampleSize);

			// RGB_565 stores two bytes per pixel with no alpha, halving memory against ARGB_8888.
			options.inPreferredConfig = Bitmap.Config.RGB_565;
			options.inJustDecodeBounds = false;
			options.inDither = false;
			int x = 0, y = 0;
			
			try {
				oldBitmap = BitmapFactory.decodeFile(tempFile.getAbsolutePath(), options);
				if (oldBitmap == null) {
					logUtil.e("decodeFileDescriptor:error "
							+ tempFile.getAbsolutePath());
					return;
				}

				// outWidth and outHeight now give the sampled size, and the ratios are rounded up,
				// so a ratio of 1 means that side fits within the target.
				srcWidth = options.outWidth;
				srcHeight = options.outHeight;

				// decoded bitmap width / expected width
				heightRatio = (int) Math.ceil((float) srcHeight/ (float) targetHeight);
				widthRatio =(int) Math.ceil( (float) srcWidth/ (float) targetWidth);
			} catch (OutOfMemoryError e) {
				logUtil.e("OutOfMemoryError : " + tempFile.getAbsolutePath());
				return;
			}
			//确定裁剪图片尺寸
			if (widthRatio > 1 && heightRatio > 1) {
				// both width / height > expected width / height
			} else if (widthRatio > 1) {
				// Only the width overflows, so the crop height shrinks to the image. For example,
				// 300x100 against 150x150 gives ratios 2 and 1, targetHeight becomes 100, and the
				// crop is 150x100 at x=75.
				if (srcHeight < targetHeight) {
					targetHeight = srcHeight;
				}
			} else if (heightRatio > 1) {
				if (srcWidth < targetWidth) {
					targetWidth = srcWidth;
				}
			} else {
				// width / height < expected width / height
				targetWidth = srcWidth;
				targetHeight = srcHeight;
			}
			
			//获取裁剪图片顶点
			if (srcWidth - targetWidth > 0) {
				// With 300x225 and a 150x150 target, the offsets are x=75 and y=37, cutting a
				// centred square.
				x = (srcWidth - targetWidth) / 2;
			}
			if (srcHeight - targetHeight > 0) {
				y = (srcHeight - targetHeight) / 2;
			}

			// The crop is taken only when an offset is positive; otherwise the decoded bitmap is
			// used unchanged.
			if (x > 0 || y > 0) {
				oldBitmap = Bitmap.createBitmap(oldBitmap, x, y, targetWidth, targetHeight);
			}
			
			// 生成小图
			Bitmap newBitmap = oldBitmap.copy(Bitmap.Config.RGB_565, true);

			try {
				// The small copy reuses the temp file's name under the small folder and is written
				// as JPEG at quality 100. A result under 2048 bytes is deleted.
				File tempSmallFile = new File(GroupSpaceApplication.getInstanse().getContextBasePath() + "/"
						+  "small" + "/" + tempFile.getName());
				if(tempSmallFile.exists()){
					FileUtils2.createFile(tempSmallFile);
				}
				out = new FileOutputStream(tempSmallFile);
				newBitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
				out.flush();
				
				if(tempSmallFile.length() < 2048){
					tempSmallFile.delete();
				}
			} catch (FileNotFoundException e) {
				logUtil.d("run() FileNotFoundException ");
			} catch (IOException e) {
				logUtil.d("run() IOException ");
			} finally{
				try {
					// newBitmap is a separate copy, so recycling it leaves oldBitmap usable for
					// the cache below.
					newBitmap.recycle();
					if(out!=null){
						out.close();
					}
				} catch (IOException e) {
					logUtil.d("run() IOException ");
				}
			}

			// The cache holds the cropped bitmap, while listeners learn of it only through the
			// broadcast.
			ImageCache.addCache(source, oldBitmap);

			Intent it = new Intent("IMG_DOWN");
			it.putExtra("type", type);
			LocalBroadcastManager.getInstance(ctx).sendBroadcast(it);
		}
		logUtil.d("download image*************end");
	}
}
