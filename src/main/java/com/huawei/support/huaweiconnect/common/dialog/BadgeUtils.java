/*
 * Shows a remote image as the right-hand compound drawable of a TextView. setBag takes one of
 * three paths: it clears the drawable for a blank or non-http URL, draws a cached bitmap at once,
 * or queues a download on one background thread. The downloaded result comes back through
 * BagImageHandler, which caches it and calls comBitImage.
 */
package com.huawei.support.huaweiconnect.common.dialog;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class BadgeUtils {
	
	/**
	 * Scales by screen height over 800, so a 40x40 bitmap on a 1600-pixel-tall screen is drawn at
	 * 80x80. ctx must be an Activity and view a TextView, or the casts throw.
	 */
	static void comBitImage(  Context ctx, String url, View view, Bitmap b){
		Drawable d = new BitmapDrawable(b);
		int bMapWidth = b.getWidth();
		int widthInt = (int) (bMapWidth*(CommonUtils.getHeightPixels((Activity) ctx)/800f));
		int heightInt = (int) (b.getHeight()*(CommonUtils.getHeightPixels((Activity) ctx)/800f));
		
		d.setBounds(0, 0, widthInt, heightInt);
		((TextView) view).setCompoundDrawables(null, null, d, null);
		((TextView) view).setCompoundDrawablePadding(3);
		
	}

	/**
	 * Shared with ImageDownloader, which reports download errors through it.
	 */
	static final LogUtil logUtils = LogUtil.getIns(BadgeUtils.class);

	/**
	 * With a single worker thread, queued downloads run one after another in submission order.
	 */
	private final static ExecutorService executorService = Executors.newSingleThreadExecutor();

	public static void queueJob(final Context ctx, final String url,
			final View view) {
		// The handler is built on the calling thread, so the result is applied back on that
		// thread.
		Handler handler = new BagImageHandler(url, ctx, view);
		executorService.execute(new ImageDownloader(handler, url));
	}

	public static void setBag(Context ctx, View v, String url) {
		// The prefix test also accepts https. A null, blank or other-scheme url removes any badge.
		if (StringUtils2.isBlank(url) || !url.startsWith("http")) {
			((TextView) v).setCompoundDrawables(null, null, null, null);
		} else if ( ImageCache.readFromCacheBitmap(ctx, url) != null)  {	
			BadgeUtils.comBitImage( ctx, url, v,  ImageCache.readFromCacheBitmap(ctx, url));
    	} else {
			BadgeUtils.queueJob(ctx, url, v);
		}
	}

}
