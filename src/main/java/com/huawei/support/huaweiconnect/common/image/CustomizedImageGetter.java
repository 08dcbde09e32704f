/*
 * Supplies drawables for images in HTML text. It checks ImageCache's memory copy first, then a
 * non-empty local file under the app's base path, and otherwise queues a background download. A
 * URL is added to the shared GroupSpaceApplication.downloadQue before its ImageDownloadTask is
 * submitted, and a URL already in that queue is not submitted again. On a miss the method returns
 * null, so the image stays absent from this rendering.
 */
package com.huawei.support.huaweiconnect.common.image;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.text.Html;

import com.huawei.support.huaweiconnect.common.dialog.ImageCache;
import com.huawei.support.huaweiconnect.common.dialog.ImageDownloadTask;
import com.huawei.support.huaweiconnect.main.GroupSpaceApplication;

import java.io.File;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Images of an HTML text: from the memory cache, else the local copy, else downloaded for later.
 */
public class CustomizedImageGetter implements Html.ImageGetter
{
    /**
     * Shared by all instances, so downloads run one at a time in submission order.
     */
    private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor();

    private final Activity activity;

    public CustomizedImageGetter(Activity activity)
    {
        this.activity = activity;
    }

    @Override
    public Drawable getDrawable(String source)
    {
        Drawable drawable = ImageCache.readFromCache(activity, source);
        if (drawable == null)
        {
            String localPath = GroupSpaceApplication.getInstanse().getContextBasePath()
                    + ImagePathUtils.getImgtLocalPath(source);
            File file = new File(localPath);
            // A zero-length file counts as missing and leads to a download.
            if (file.exists() && file.isFile() && file.length() > 0)
            {
                drawable = ImageCache.readFromLocal(activity, source, localPath, 0);
            }
            else if (!GroupSpaceApplication.downloadQue.contains(source))
            {
                GroupSpaceApplication.downloadQue.add(source);
                EXECUTOR.submit(new ImageDownloadTask(activity, source, 0, 0));
            }
        }
        if (drawable != null)
        {
            float density = activity.getResources().getDisplayMetrics().density;
            // Scales the intrinsic size by screen density: a 100x50 image at density 2.0 gets
            // bounds of 200x100.
            drawable.setBounds(0, 0, (int) (drawable.getIntrinsicWidth() * density),
                    (int) (drawable.getIntrinsicHeight() * density));
        }
        return drawable;
    }
}
