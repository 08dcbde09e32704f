/*
 * Takes a downloaded bitmap on the handler's thread, caches it under the URL and draws it as the
 * view's badge. A null result clears the badge instead.
 */
package com.huawei.support.huaweiconnect.common.dialog;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

class BagImageHandler extends Handler {

	final private String url;
	final private Context ctx;
	final private View view;

	BagImageHandler(String u, Context ctx, View v) {
		// The no-argument Handler constructor binds to the creating thread's Looper.
		super();
		url = u;
		this.ctx = ctx;
		view = v;
	}

	@Override
	public void handleMessage(Message message) {
		if (message.obj != null) {
			Bitmap b = (Bitmap) message.obj;
			ImageCache.addCache(url, b);
			
			BadgeUtils.comBitImage(ctx, url, view, b);
		} else {
			((TextView) view).setCompoundDrawables(null, null, null, null);
		}
	}
}
