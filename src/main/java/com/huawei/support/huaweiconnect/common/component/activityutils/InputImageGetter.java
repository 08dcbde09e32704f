/*
 * Supplies images to Html.fromHtml for InputActivity. It tries the memory cache first, then a
 * local file, and otherwise queues a background download. Any drawable it finds is scaled by
 * screen density. While an image is still missing it returns null, and the later IMG_DOWN
 * re-render fetches it again.
 */
package com.huawei.support.huaweiconnect.common.component.activityutils;

import android.graphics.drawable.Drawable;
import android.text.Html;

import com.huawei.support.huaweiconnect.common.dialog.ImageCache;
import com.huawei.support.huaweiconnect.common.dialog.ImageDownloadTask;
import com.huawei.support.huaweiconnect.common.image.ImagePathUtils;
import com.huawei.support.huaweiconnect.main.GroupSpaceApplication;

import java.io.File;

class InputImageGetter implements Html.ImageGetter {
	final InputActivity activity;
	
	InputImageGetter(InputActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public Drawable getDrawable(String source) {
		Drawable drawable = ImageCache.readFromCache(activity,source);
		if (drawable != null) {
			// Bounds are in pixels. Example: a 100×50 drawable at density 2.0 gets bounds of
			// 200×100.
			drawable.setBounds(0, 0, (int) (drawable.getIntrinsicWidth() * activity.getResources().getDisplayMetrics().density),
					(int) (drawable.getIntrinsicHeight() * activity.getResources().getDisplayMetrics().density));
		} else {
			String url = source;
			String localPath = GroupSpaceApplication.getInstanse()
					.getContextBasePath() + ImagePathUtils.getImgtLocalPath(url);

			File file = new File(localPath);
			// A zero-length file counts as missing and falls through to the download check.
			if (file.exists() && file.isFile() && file.length() > 0) {
				drawable = ImageCache.readFromLocal(activity,source, localPath, 0);
			} else if (!GroupSpaceApplication.downloadQue.contains(source)) {
				if (activity.executorService == null
						|| activity.executorService.isShutdown()){
				} else {
					GroupSpaceApplication.downloadQue.add(source);
					ImageDownloadTask task = new ImageDownloadTask(activity, source, 0,
							0);
					activity.executorService.submit(task);
				}
			}
			if (drawable != null) {
				drawable.setBounds(0, 0, (int) (drawable.getIntrinsicWidth() * activity.getResources().getDisplayMetrics().density),
						(int) (drawable.getIntrinsicHeight() * activity.getResources().getDisplayMetrics().density));
			}
		}
		return drawable;
	}

}
