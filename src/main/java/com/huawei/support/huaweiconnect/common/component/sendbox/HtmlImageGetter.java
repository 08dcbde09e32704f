/*
 * Supplies the drawables that Html.fromHtml asks for at each img tag while HtmlRender.renderHtml
 * builds a TextView's text. Emoticon URLs resolve by file name to bundled expression images. Every
 * other URL is recorded in the shared httpList and looked up first in ImageCache, then in a local
 * file; failing both, a download is queued on the executor and a placeholder is shown. The static
 * HtmlRender.idel flag and the view's Integer tag decide whether a cache miss may touch disk or
 * network.
 */
package com.huawei.support.huaweiconnect.common.component.sendbox;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.text.Html;
import android.widget.TextView;

import com.huawei.support.huaweiconnect.R;
import com.huawei.support.huaweiconnect.common.dialog.AttachUtils;
import com.huawei.support.huaweiconnect.common.dialog.ImageCache;
import com.huawei.support.huaweiconnect.common.dialog.ImageDownloadTask;
import com.huawei.support.huaweiconnect.common.dialog.StringUtils2;
import com.huawei.support.huaweiconnect.common.image.ImagePathUtils;
import com.huawei.support.huaweiconnect.main.GroupSpaceApplication;

import java.io.File;
import java.util.ArrayList;
import java.util.concurrent.ExecutorService;

class HtmlImageGetter implements Html.ImageGetter {
	private final Context ctx;
	/**
	 * Gets each non-emoticon URL in document order; HtmlRender hands this same list to every
	 * ImageClickDrawable.
	 */
	private final ArrayList httpList;
	private final TextView view;
	private final ExecutorService executorService;
	private final boolean onlyShowText;

	HtmlImageGetter(boolean onlyShowText, Context ctx, ArrayList httpList,
			TextView view, ExecutorService executorService) {
		this.onlyShowText = onlyShowText;
		this.ctx = ctx;
		this.httpList = httpList;
		this.view = view;
		this.executorService = executorService;
	}

	@Override
	public Drawable getDrawable(String imgUrl) {
		Drawable d;
		if (!onlyShowText) {
			if (!StringUtils2.isBlank(imgUrl)) {
				if (AttachUtils.isEmoticon(imgUrl)) {
					// The lookup key is the last path segment without its extension, so
					// 'a/b/smile.png' gives 'smile' and 'x.y.png' gives 'y'. A name with no dot
					// yields an empty ShapeDrawable.
					String[] paths = imgUrl.split("/");

					if (paths.length < 1) {
						return new ShapeDrawable();
					}

					String fileName = paths[paths.length - 1];
					paths = fileName.split("\\.");
					if (paths.length < 2) {
						return new ShapeDrawable();
					} else {
						fileName = paths[paths.length - 2];
						d = ExpressionResources
							.getExpressionImage(ctx, fileName);
						if (d == null) {
							return new ShapeDrawable();
						} else {
							return d;
						}
					}
				} else {
					httpList.add(imgUrl);
				}

				// Only an Integer tag sets the position passed to the download task; any other tag
				// leaves 0.
				Object tag = view.getTag();
				int position = 0;
				if ((tag != null) && (tag instanceof Integer)) {
					position = Integer.parseInt(tag.toString());
				}

				d = ImageCache.readFromCache(ctx, imgUrl);

				if (d != null) {
					d.setBounds(0, 0, d.getIntrinsicWidth(),
						d.getIntrinsicHeight());
				} else if (!HtmlRender.idel && position >= 0) {
					d = ctx.getResources().getDrawable(
						R.drawable.ic_default_img);
					d.setBounds(0, 0, d.getIntrinsicWidth(),
						d.getIntrinsicHeight());
				} else {
					String localPath = GroupSpaceApplication.getInstanse()
						.getContextBasePath()
						+ ImagePathUtils.getImgtLocalPath(imgUrl);
					File file = new File(localPath);
					if ((file.exists()) && (file.isFile()) && file.length() > 0) {
						d = ImageCache.readFromLocal(ctx, imgUrl, localPath, 0);
					} else {
						// queue a download once per url; the placeholder is shown meanwhile
						if (!GroupSpaceApplication.downloadQue.contains(imgUrl)
								&& (executorService != null)
								&& !executorService.isShutdown()) {
							GroupSpaceApplication.downloadQue.add(imgUrl);
							executorService.submit(new ImageDownloadTask(ctx,
								imgUrl, 0, position));
						}
					}
					// When no drawable came back, the placeholder fills in so the caller always
					// gets one with bounds.
					if (d == null)
						d = ctx.getResources().getDrawable(
							R.drawable.ic_default_img);
					d.setBounds(0, 0, d.getIntrinsicWidth(),
						d.getIntrinsicHeight());
				}
			} else {
				return new ShapeDrawable();
			}
		} else {
			return new ShapeDrawable();
		}
		return d;
	}
}
