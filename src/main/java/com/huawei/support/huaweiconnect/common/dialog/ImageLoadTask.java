/*
 * Runnable that decodes a locally stored image at reduced size, then passes the bitmap, possibly
 * null, to ImageCache.getImageByHttp together with the handler and a message. A first pass reads
 * only the dimensions, which are compared with the screen to choose a subsampling factor. A second
 * pass decodes with that factor at two bytes per pixel.
 */
package com.huawei.support.huaweiconnect.common.dialog;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;

import com.huawei.support.huaweiconnect.common.image.ImagePathUtils;
import com.huawei.support.huaweiconnect.main.GroupSpaceApplication;

import java.io.File;

class ImageLoadTask implements Runnable {
	
	private final Handler handler;
	private final String url;
    private final String imageType;
	Bitmap bitmap;
	ImageLoadTask(Handler hd,String url , String imageType){
		
		this.handler = hd;
		this.url = url;
		this.imageType = imageType;
	}
	@Override
	public void run() {
		Message msg = handler.obtainMessage();
        File file = null;
        
		String localPath = ImagePathUtils.getImgtLocalPath(url);
		if(StringUtils2.isNoBlank(localPath)){
	         file = new File(GroupSpaceApplication.getInstanse().getContextBasePath() + localPath);
			if(file.exists()){ 
				BitmapFactory.Options opts = new BitmapFactory.Options();
				// With bounds-only decoding, decodeFile returns no bitmap and just fills outWidth
				// and outHeight.
				opts.inJustDecodeBounds = true;
				BitmapFactory.decodeFile(file.getAbsolutePath(), opts);
				int width = opts.outWidth;//获得图片的实际高和宽
				int height = opts.outHeight;
				DisplayMetrics dm = GroupSpaceApplication.getCtx().getResources().getDisplayMetrics();  
				int w_screen = dm.widthPixels;  
				float heightFloat=Math.abs((float) height / (float) GroupSpaceApplication.getCtx().getResources().getDisplayMetrics().heightPixels);
		        float widthFloat=Math.abs((float) width / (float) w_screen);
		        // Example: a 1080x4000 image on a 1080x1920 screen gives heightFloat about 2.08
		        // and widthFloat 1.0, so inSampleSize = ceil(2.08) - 1 = 2, halving each side.
		        // Ratios between 1.3 and 2 give 1, which is full size.
		        if (heightFloat > 1.3 || widthFloat > 1.3) {// 如果高或宽超了屏幕大小的1.3倍就 按照比例缩放
			        if (widthFloat > heightFloat) {
			            opts.inSampleSize = (int) Math.ceil(widthFloat)-1;
			        } else {
			            opts.inSampleSize = (int) Math.ceil(heightFloat)-1;
			        } 
		        }
		        opts.inPreferredConfig = Bitmap.Config.RGB_565;//表明该模式下每个像素占用2byte内存
		        // Must be reset to false, or the second decode would again return only bounds.
		        opts.inJustDecodeBounds=false;
		        opts.inDither=false;
		      //开始压缩图片，根据以上options中设定的参数进行图片的压缩
		        try{
		        	// An OutOfMemoryError is caught so the task still reaches getImageByHttp, with
		        	// bitmap null.
		        	bitmap=BitmapFactory.decodeFile(file.getAbsolutePath(), opts);
		        }catch (OutOfMemoryError e){
		        	ImageCache.logUtil.e("OutOfMemoryError : " + file.getAbsolutePath());
		        }

			}
		}
        // Reached with bitmap null when there is no local path, no file or a failed decode.
        ImageCache.getImageByHttp(bitmap, url, imageType, handler, msg);

	}

}
