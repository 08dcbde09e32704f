/*
 * Shows a remote image as the right-hand drawable of a TextView, scaled to the screen height.
 * setBag uses the in-memory bitmap cache when it can; otherwise queueJob decodes the image on one
 * shared background thread, first from a stored local file and then over HTTP. The result goes
 * back through a Handler, which caches it and draws it with comBitImage. The view must be a
 * TextView and the context an Activity.
 */
package com.huawei.support.huaweiconnect.common.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.huawei.support.huaweiconnect.common.http.GroupSpaceConfig;
import com.huawei.support.huaweiconnect.common.image.ImagePathUtils;
import com.huawei.support.huaweiconnect.main.GroupSpaceApplication;

import java.io.File;
import java.io.InputStream;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.entity.BufferedHttpEntity;
import org.apache.http.impl.client.DefaultHttpClient;

public class UserRightImageUtils {

    /**
     * A single thread runs image jobs one at a time, in the order they are queued.
     */
    private static final ExecutorService executorService = Executors.newSingleThreadExecutor();
    private static final LogUtils logUtils = LogUtils.getIns(UserRightImageUtils.class);

    public static void setBag(final Context ctx, final View view, final String url) {
        // A blank URL, or one not starting with "http", clears any drawables. URLs starting with
        // "https" also pass this check.
        if (StringUtils.isBlank(url) || !url.startsWith("http")) {
            ((TextView) view).setCompoundDrawables(null, null, null, null);
            return;
        }

        // On a cache hit the image is drawn at once, on the caller's thread.
        if (ImageUtils.readFromCacheBitmap(ctx, url) != null) {
            comBitImage(ctx, url, view, ImageUtils.readFromCacheBitmap(ctx, url));
        } else {
            queueJob(ctx, url, view);
        }
    }

    public static void queueJob(final Context ctx, final String url, final View view) {

        // The Handler is bound to the Looper of the thread that calls queueJob. Caching and the
        // view update therefore run on that thread, which must have a Looper.
        final Handler handler = new Handler() {
            @Override
            public void handleMessage(final Message msg) {
                // A null bitmap means both the local file and the download gave no image.
                if (msg.obj != null) {
                    // 添加到缓存
                    final Bitmap bitMap = (Bitmap) msg.obj;
                    ImageUtils.addCache(url, bitMap);

                    // 把图片画到TextView上面
                    comBitImage(ctx, url, view, bitMap);

                } else {
                    // 图片加载不进来就不显示了吧
                    ((TextView) view).setCompoundDrawables(null, null, null, null);
                }
            }
        };

        executorService.execute(new Runnable() {
            Bitmap bitMap = null;

            @Override
            public void run() {
                // The message is obtained up front, so it is sent even when the download throws.
                Message msg = handler.obtainMessage();
                // 先去查询缓存表的信息，有则从存储空间读取
                String localPath = ImagePathUtils.getImgtLocalPath(url);
                // The looked-up path is relative to the application's base path.
                if (StringUtils.isNoBlank(localPath)) {
                    File file = new File(GroupSpaceApplication.getInstanse().getContextBasePath() + localPath);
                    if (file.exists()) {
                        bitMap = BitmapFactory.decodeFile(file.getAbsolutePath());
                    }
                }
                // 缓存中没有，则去网络抓
                if (bitMap == null) {
                    try {
                        HttpGet httpRequest = new HttpGet(url);// 接受的指定网址的图片
                        HttpClient httpclient = new DefaultHttpClient();
                        httpclient.getParams().setParameter("http.connection.timeout", GroupSpaceConfig.HTTP_TIMEOUT);
                        httpclient.getParams().setParameter("http.socket.timeout", GroupSpaceConfig.HTTP_TIMEOUT);
                        HttpResponse response = httpclient.execute(httpRequest);
                        HttpEntity entity = response.getEntity();
                        // The buffered entity holds the whole body in memory before decoding.
                        BufferedHttpEntity bufHttpEntity = new BufferedHttpEntity(entity);
                        InputStream in = bufHttpEntity.getContent();
                        if (in != null) {
                            // decodeStream returns null for data it cannot decode, so bitMap stays
                            // null.
                            bitMap = BitmapFactory.decodeStream(in);
                        }
                    } catch (Exception e) {
                        // Errors are only logged, and the null result still reaches the Handler.
                        logUtils.e(e.getMessage());
                    }
                }
                msg.obj = bitMap;
                handler.sendMessage(msg);
            }
        });
    }

    private static void comBitImage(Context ctx, String url, View view, final Bitmap bitMap) {
        Drawable drawable = new BitmapDrawable(bitMap);
        float rate = bitMap.getWidth();
        // The bounds scale both sides by screen height / 800. For example, a 1600 px tall screen
        // turns a 40x20 bitmap into 80x40. Bounds must be set because setCompoundDrawables draws
        // using the drawable's own bounds.
        drawable.setBounds(0, 0, (int) (rate * (Commons.getHeightPixels((Activity) ctx) / 800.0f)),
                (int) (bitMap.getHeight() * (Commons.getHeightPixels((Activity) ctx) / 800.0f)));
        ((TextView) view).setCompoundDrawables(null, null, drawable, null);
        ((TextView) view).setCompoundDrawablePadding(3);
    }

}
