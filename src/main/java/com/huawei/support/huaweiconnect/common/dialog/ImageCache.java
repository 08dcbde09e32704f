/*
 * Loads bitmaps for ImageViews from app resources, local files or an HTTP stream, then
 * downsamples, crops, recolors and caches them. It keeps two byte-sized LRU caches. bitMapCache is
 * keyed by url and lets the setImage variants skip loading. readLocalMap is filled by
 * readFromLocal and addCache and read by the readFromCache methods. When a setImage call misses,
 * queueJob shows a placeholder and submits an ImageLoadTask with an ImageLoadHandler to a single
 * worker thread. getImageByHttp sends its result as msg.obj through a Handler, and
 * ImageLoadHandler passes such messages to comBitImage, which crops, recolors or blurs, caches and
 * sets the bitmap.
 */
package com.huawei.support.huaweiconnect.common.dialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Bitmap.CompressFormat;
import android.graphics.Bitmap.Config;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.graphics.PorterDuff.Mode;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.support.v4.util.LruCache;
import android.widget.ImageView;

import com.huawei.mjet.datastorage.db.exception.DbException;
import com.huawei.support.huaweiconnect.R;
import com.huawei.support.huaweiconnect.common.component.viewimage.MyZoomImageView;
import com.huawei.support.huaweiconnect.common.image.ImageBlurUtil;
import com.huawei.support.huaweiconnect.common.image.ImagePathUtils;
import com.huawei.support.huaweiconnect.common.image.ImageRecord;
import com.huawei.support.huaweiconnect.common.image.ImageSaver;
import com.huawei.support.huaweiconnect.main.GroupSpaceApplication;
import com.huawei.support.huaweiconnect.service.GsServiceClient;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * <p/>
 * 加载图片
 */
public class ImageCache {
    /** 内存缓存图片 */
    private static LruCache<String, Bitmap> bitMapCache = null;

    /**
     * With one worker thread, queued loads run one at a time in submission order, so a slow
     * download delays every later job.
     */
    private static ExecutorService executorService = Executors
            .newSingleThreadExecutor();

    static LogUtil logUtil = LogUtil.getIns(ImageCache.class);
    /**
     * Holds bitmaps decoded by readFromLocal, keyed by url; it is separate from bitMapCache, so a
     * hit in one says nothing about the other.
     */
    private static LruCache<String, Bitmap> readLocalMap = null;
    static {
        // Both caches weigh entries with getSize, which counts bytes, so these limits are compared
        // with byte counts; for example, a maxMem of 67108864 gives limits of 4194304 and
        // 16777216.
        long maxMem = GroupSpaceApplication.getInstanse().getMaxMem();
        bitMapCache = new MemoryImageCache((int) (maxMem / 16));
        readLocalMap = new LocalImageCache((int) (maxMem / 4));
    }

    /**
     * The bitmap must be non-null, because the log line measures it and LruCache rejects null
     * values; putting an existing key replaces its entry and may evict the least recently used
     * ones.
     */
    public static void addCache(String path, Bitmap bitmap) {
        logUtil.d("添加缓存：" + path + " 大小：" + getSize(bitmap) + "总大小："
                + readLocalMap.maxSize() + " 已有大小：" + readLocalMap.size() + " 移除："
                + readLocalMap.evictionCount());
        readLocalMap.put(path, bitmap);
    }

    /**
     * 给图片添加白色背景
     * 
     * @return 添加了白色背景的图片
     */
    public static Bitmap addWhiteBg(Bitmap bitmap) {
        // RGB_565 has no alpha channel, so the canvas is filled with opaque white first and the
        // source is drawn over it at 1:1; transparent source pixels come out white.
        Bitmap outBitmap = Bitmap.createBitmap(bitmap.getWidth(),
                bitmap.getHeight(), Config.RGB_565);
        Canvas canvas = new Canvas(outBitmap);
        Paint paint = new Paint();
        Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        paint.setAntiAlias(true);
        canvas.drawARGB(0xff, 0xff, 0xff, 0xff);
        paint.setXfermode(new PorterDuffXfermode(Mode.SRC_OVER));
        canvas.drawBitmap(bitmap, null, rect, paint);
        return outBitmap;
    }

    /**
     * 清理缓存图片控件引用
     */
    public static void clearCache() {
        // evictAll only drops the references; neither cache subclass overrides entryRemoved, so
        // views still showing these bitmaps are unaffected.
        bitMapCache.evictAll();
        readLocalMap.evictAll();
    }

    /**
     * 裁剪过大的图片
     */
    static void comBitImage(String resizedPath, ImageView imageView,
            Bitmap bitmap, String imageType, boolean cache, Object tag) {
        // Oversized images are cropped from the top-left corner to at most 4000 pixels per side
        // rather than scaled; for example, 5000x3000 gives dw 1000 and dh 0, so the left 4000x3000
        // is kept.
        int bitMapWidth = bitmap.getWidth();
        int bitMapHeight = bitmap.getHeight();
        int dw = bitMapWidth > 4000 ? bitMapWidth
                - 4000 : 0;
        int dh = bitMapHeight > 4000 ? bitMapHeight
                - 4000 : 0;
        if (dw > 0 || dh > 0) {
            int rw = dw > 0 ? 4000 : bitmap.getWidth();
            int rh = dh > 0 ? 4000 : bitmap.getHeight();
            bitmap = Bitmap.createBitmap(bitmap, 0, 0, rw, rh);
        }
        // Type dispatch: "photo" is kept as is; "medal" is desaturated by transformBitmap, which
        // recycles its input. "blur" sets a blurred copy and returns before caching or the tag
        // check. Any other type falls through unchanged.
        if (StringUtils2.isNoBlank(imageType) && imageType.equals("photo")) {
            // 照片不做额外处理
        } else if (StringUtils2.isNoBlank(imageType)
                && imageType.equals("medal")) {
            bitmap = transformBitmap(bitmap);
        } else if (StringUtils2.isNoBlank(imageType)
                && imageType.equals("blur")) {
            imageView.setImageBitmap(ImageBlurUtil.BlurImages(
                    GroupSpaceApplication.getCtx(), bitmap));
            return;
        }
        // A false cache flag, as passed by setImageNoCache, keeps the result out of bitMapCache.
        if(cache)bitMapCache.put(resizedPath, bitmap);
        // With a tag, the image is set only while the view's tag equals tag.toString(), so a view
        // rebound to another item since the job was queued keeps its newer image.
        if (tag == null || tag.toString().equals(imageView.getTag())) {

            imageView.setImageBitmap(bitmap);
        }
    }

    /**
     * createScaledBitmap can return the same instance when the size already matches, so the source
     * is recycled only when a new bitmap was made; callers must not use the input afterwards.
     */
    private static Bitmap createScaleBitmap(Bitmap bitmap, int width, int height) {
        Bitmap scaleBitMap = Bitmap
                .createScaledBitmap(bitmap, width, height, false);
        if (bitmap != scaleBitMap) {
            bitmap.recycle();
        }
        return scaleBitMap;
    }

    /**
     * 删除图片资源
     */
    public static void deleteImg(String urlobj) {

        // A blank url or an unresolvable local path returns early. Otherwise the file under the
        // base path is deleted first and then the ImageRecord row keyed by the url; a database
        // error is only logged, and by then the file is already gone.
        if (!StringUtils2.isNoBlank(urlobj)) {
            return;
        }

        // 获取文件本地地址
        String imagePath = ImagePathUtils.getImgtLocalPath(urlobj);
        if (!StringUtils2.isNoBlank(imagePath)) {
            return;
        }
        String contextBasePath = GroupSpaceApplication.getInstanse()
                .getContextBasePath();
        contextBasePath += imagePath;

        // 删除本地图片
        File delFile = new File(contextBasePath);
        FileUtils2.deleteFilesOnDir(delFile);

        // 删除数据库
        try {
            GroupSpaceApplication.getInstanse().getMpdbCommonManager()
                    .deleteById(ImageRecord.class, urlobj);
        } catch (DbException e) {
            logUtil.e("public static void deleteImg: deleteImg ");
        }
    }

    /**
     * 从资源读取图片，并按目标大小进行缩放
     */
    public static Bitmap getBitmap(int imgId, int width, int height) {
        // A resource id of 0 is treated as no image.
        if (imgId == 0) {
            return null;
        }
        Bitmap bm = null;
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass decodes only the dimensions, so no pixel memory is allocated.
        options.inJustDecodeBounds = true; // 获取图片参数
        BitmapFactory.decodeResource(GroupSpaceApplication.getCtx()
                .getResources(), imgId, options);

        int outWidth = options.outWidth;
        int outHeight = options.outHeight;
        // The larger of the two ratios, rounded up, becomes inSampleSize when either exceeds 1.
        // For example, 1000x500 into 300x300 gives ratios 3.33 and 1.67, so the sample size is 4
        // and the result is 250x125. The decoder rounds other values down to a power of two.
        float multipleHeight = Math
                .abs(((float) outHeight / (float) height));
        float multipleWidth = Math.abs(((float) outWidth / (float) width));
        // 获取图片宽高比
        if (multipleHeight > 1 || multipleWidth > 1) {
            // 比较图片和屏幕宽高比
            if (multipleWidth > multipleHeight) {
                options.inSampleSize = (int) Math.ceil(multipleWidth);
            } else {
                options.inSampleSize = (int) Math.ceil(multipleHeight);
            }
        }

        // Decode bitmap with inSampleSize set
        options.inJustDecodeBounds = false;
        options.inDither = false;
        try {
            bm = BitmapFactory.decodeResource(GroupSpaceApplication.getCtx()
                    .getResources(), imgId, options);
        } catch (OutOfMemoryError e) {
            logUtil.e("OutOfMemoryError : ");
        }
        return bm;
    }

    /**
     * 从本地路径读取Bitmap，并且进行压缩
     */
    public static Bitmap getBitmap(String imgPath) {
        Bitmap bitmap = null;
        if (StringUtils2.isBlank(imgPath)) {
            return null;
        }
        try {
            // Every "./" and then every "../" substring is stripped before the canonical path is
            // taken; for example, "/sdcard/./a.jpg" becomes "/sdcard/a.jpg".
            if (imgPath.contains("./")) {
                imgPath = imgPath.replace("./", "");
            }
            if (imgPath.contains("../")) {
                imgPath = imgPath.replace("../", "");
            }

            File file = new File(imgPath);
            // getCanonicalPath can throw IOException, which is caught below and makes the method
            // return null.
            imgPath = file.getCanonicalPath();

            File imgFile = new File(imgPath);
            if (imgFile.exists()) {
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inJustDecodeBounds = true; // 获取图片参数
                BitmapFactory.decodeFile(imgFile.getAbsolutePath(), options);

                int outWidth = options.outWidth;
                int outHeight = options.outHeight;

                // The target is the screen size. The sample size is ceil(ratio) minus 1 and
                // applies only when a ratio exceeds 1.3. For example, 3000x2000 on a 1080-wide
                // screen gives a width ratio of 2.78 and a sample size of 2, which decodes to
                // 1500x1000. Ratios up to 2 give 1, which means no reduction.
                int dw = GroupSpaceApplication.getCtx().getResources()
                        .getDisplayMetrics().widthPixels;
                int dh = GroupSpaceApplication.getCtx().getResources()
                        .getDisplayMetrics().heightPixels;
                float multipleHeight = Math
                        .abs(((float) outHeight / (float) dh));
                float multipleWidth = Math.abs(((float) outWidth / (float) dw));
                // 获取图片宽高比
                if (multipleHeight > 1.3 || multipleWidth > 1.3) {
                    // 比较图片和屏幕宽高比
                    if (multipleWidth > multipleHeight) {
                        options.inSampleSize = (int) (Math.ceil(multipleWidth) - 1);
                    } else {
                        options.inSampleSize = (int) (Math.ceil(multipleHeight) - 1);
                    }
                }
                // RGB_565 uses two bytes per pixel and drops alpha, halving the memory of
                // ARGB_8888.
                options.inPreferredConfig = Bitmap.Config.RGB_565;
                // Decode bitmap with inSampleSize set
                options.inJustDecodeBounds = false;
                options.inDither = false;
                try {
                    bitmap = BitmapFactory.decodeFile(
                            imgFile.getAbsolutePath(), options);
                } catch (OutOfMemoryError e) {
                    logUtil.e("OutOfMemoryError : " + imgPath);
                }
            }
        } catch (IOException e) {
            logUtil.e("public static Bitmap getBitmap: IOException ");
        }

        return bitmap;
    }

    /**
     * 从本地获取图片,DownloadCallback 是从网络获取图片完成时的回调
     */
    public static Bitmap getBitmap(String imgPath,
            MyZoomImageView.DownloadCallback callback) {
        // The callback is told of success only when the local file decoded; on null it is not
        // called at all, so the caller must fall back itself.
        Bitmap bitmap = getBitmap(imgPath);
        if (bitmap != null) {
            callback.finshDownloadImage(true);
        }

        return bitmap;
    }

    /**
     * 从网络获取图片
     */
    static void getImageByHttp(Bitmap bitmap, String imgurl, String imgPath,
            Handler hand, Message msg) {

        // A bitmap passed in is forwarded as is. Otherwise the image is fetched and decoded, and
        // when decoding succeeds and imgPath is non-blank it is also saved to storage.
        if (bitmap == null) {
            InputStream in = GsServiceClient.getImage(imgurl);
            if (in != null) {
                SkippableInputStream sIn = new SkippableInputStream(in);
                bitmap = BitmapFactory.decodeStream(sIn);
                logUtil.i("下载图片返回：" + bitmap + " " + imgPath);
                if (bitmap != null && StringUtils2.isNoBlank(imgPath)) {
                    // 保存图片
                    ImageSaver.saveImage2Sd(bitmap, imgurl, imgPath);

                }
            }
        } else {
            logUtil.i("设置图片：" + imgurl + " 从本地获取到：" + bitmap + " " + imgPath);
        }

        // The message is sent in every case, with obj possibly null; ImageLoadHandler ignores null
        // results.
        msg.obj = bitmap;
        hand.sendMessage(msg);
    }

    /**
     * A black rounded rectangle with radius 20 serves as a mask, and SRC_IN then keeps source
     * pixels only inside it.
     */
    public static Bitmap getRoundBitmap(Bitmap bitmap) {
        Bitmap outBitmap = Bitmap.createBitmap(bitmap.getWidth(),
                bitmap.getHeight(), Config.ARGB_8888);
        Canvas canvas = new Canvas(outBitmap);
        Paint paint = new Paint();
        Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        RectF rectF = new RectF(rect);
        paint.setAntiAlias(true);
        paint.setColor(Color.BLACK);
        canvas.drawRoundRect(rectF, 20, 20, paint);
        paint.setXfermode(new PorterDuffXfermode(Mode.SRC_IN));
        canvas.drawBitmap(bitmap, null, rect, paint);

        rectF.bottom -= 1;
        rectF.right -= 1;

        // The paint still carries SRC_IN, so stroking with a transparent color clears the pixels
        // under the 3-pixel outline. This trims the rounded edge, which was pulled in by one pixel
        // on the right and bottom.
        paint.setColor(Color.TRANSPARENT);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(3);
        canvas.drawRoundRect(rectF, 20, 20, paint);

        return outBitmap;
    }

    @SuppressLint("NewApi")
    public static int getSize(Bitmap bitmap) {
        // Both branches give the same figure; for example, 100x100 is 40000 bytes in ARGB_8888 and
        // 20000 in RGB_565.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR1) {
            return bitmap.getByteCount();
        }

        return bitmap.getRowBytes() * bitmap.getHeight();
    }

    /**
     * 获取图片
     * 
     * @param url
     *            地址
     * @param imageView
     *            图片控件
     */
    public static void queueJob(String url, ImageView imageView,
            String imageType, int width, int height, boolean cache, Object tag) {
        // imageType must be non-null. Only "banner" yields 0, in which case no placeholder is set
        // and the view keeps what it shows.
        int imgSrcId = setImgSrcId(imageType, 0, imageView);

        if (imgSrcId > 0)
            imageView.setImageResource(imgSrcId);
        // The no-argument Handler binds to the calling thread's Looper, so queueJob must run on a
        // thread that has one, and comBitImage later runs there.
        ImageLoadHandler readHandler = new ImageLoadHandler(url,
                imageView, imageType, cache, tag);
        // With a blank url only the placeholder is set and no job is queued.
        if (StringUtils2.isNoBlank(url)) {
            executorService.submit(new ImageLoadTask(readHandler, url,
                    imageType));
        }

    }

    /**
     * 从本地获取图片
     */
    public static Drawable readFromCache(Context context, String url) {
        Drawable drawable = null;
        // Only readLocalMap is consulted, never bitMapCache; a null url or a miss returns null,
        // and each hit counts as a recent use.
        if (url == null || readLocalMap.get(url) == null) {
        } else {
            logUtil.d("读取缓存readLocalMap hit**4444444444**********"
                    + url);
            drawable = new BitmapDrawable(context.getResources(),
                    readLocalMap.get(url));
        }
        return drawable;
    }

    public static Bitmap readFromCacheBitmap(Context context, String url) {
        Bitmap drawable = null;
        if (url == null || readLocalMap.get(url) == null) {
        } else {
            logUtil.d("读取缓存readLocalMap hit**4444444444**********"
                    + url);
            drawable = readLocalMap.get(url);
        }
        return drawable;
    }

    /**
     * 从本地获取图片
     */
    public static Drawable readFromLocal(Context context, String url,
            String localPath, int width) {
        // Order: a readLocalMap hit is returned at once. Otherwise a thumbnail under base/small/
        // is preferred, and the image is decoded downsampled, center-cropped to the target and
        // rewritten as a thumbnail. The result is then cached under the url and returned.
        Drawable drawable = null;

        if (url == null) {
            return null;
        }
        if (readLocalMap.get(url) != null) {
            logUtil.d("读取缓存readLocalMap hit**4444444444**********"
                    + localPath);
            drawable = new BitmapDrawable(context.getResources(),
                    readLocalMap.get(url));
            return drawable;
        }
        
        File file = new File(localPath);
        // 尝试读取小图
        File smallImg = new File(
                GroupSpaceApplication.getInstanse().getContextBasePath() + "/"
                        + "small" + "/" + file.getName());
        if (smallImg.exists() && smallImg.isFile()) {
            // Thumbnails under 2048 bytes are deleted and the full image is read instead; the same
            // threshold is applied when thumbnails are written below.
            if (smallImg.length() < 2048) {
                smallImg.delete();
                logUtil.d("读取大图(小图太小)***22222222222*********" + localPath);
            } else {
                localPath = smallImg.getAbsolutePath();
                logUtil.d("读取小图**1111111111111**********" + localPath);
            }
        } else {
            logUtil.d("小图未生成(读取大图)**33333333333**********" + localPath);
        }
        Bitmap tempBitmap = null;
        Resources resources = context.getResources();
        int reqHeight = 0;
        int reqWidth = 0;
        // A width of 0 or less targets the default drawable's intrinsic size; a positive width
        // targets a width x width square.
        if (width <= 0) {
            drawable = resources
                    .getDrawable(R.drawable.ic_default_img);
            reqWidth = drawable.getIntrinsicWidth();
            reqHeight = drawable.getIntrinsicHeight();
        } else {
            reqHeight = width;
            reqWidth = width;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;

        BitmapFactory.decodeFile(localPath, options);
        int preHeight = options.outHeight;
        int preWidth = options.outWidth;
        // Calculate inSampleSize
        float multipleHeight = Math.abs(((float) preHeight / (float) reqHeight));
        float multipleWidth = Math.abs(((float) preWidth / (float) reqWidth));
        // Unlike getBitmap(String), both ratios must exceed 1.3, and the smaller one is used, so
        // both sides stay at least near the target. For example, 1200x900 into 200 gives 6 and
        // 4.5, and ceil(4.5) minus 1 is 4, which decodes to 300x225.
        if (multipleHeight > 1.3 && multipleWidth > 1.3) {
            // 比较图片和屏幕宽高比，取较小的比例
            if (multipleWidth > multipleHeight) {
                options.inSampleSize = (int) (Math.ceil(multipleHeight) - 1);
            } else {
                options.inSampleSize = (int) (Math.ceil(multipleWidth) - 1);
            }
        }
        options.inPreferredConfig = Bitmap.Config.RGB_565;
        options.inJustDecodeBounds = false;
        options.inDither = false;

        OutputStream bfos = null;
        Bitmap bm = null;
        try {
            bm = BitmapFactory.decodeFile(localPath, options);
            if (bm == null) {
                logUtil.e("decodeFileDescriptor:error " + localPath);
                return null;
            }
            // After a real decode, outWidth and outHeight hold the decoded size; the ratios are
            // recomputed as ceilings, so a ratio exceeds 1 exactly when that side is larger than
            // the target.
            preHeight = options.outHeight;
            preWidth = options.outWidth;
            // 重新计算解码后图片与目标大小的比例
            multipleHeight = (int) Math.ceil(Float.valueOf(preHeight)
                    / Float.valueOf(reqHeight));
            multipleWidth = (int) Math.ceil(Float.valueOf(preWidth)
                    / Float.valueOf(reqWidth));

        } catch (OutOfMemoryError e) {
            logUtil.e("OutOfMemoryError : " + localPath);
            return null;
        }

        // 比例大于1，就取屏幕为目标边
        if (multipleWidth > 1 && multipleHeight > 1) {
            // 不作处理
        } else if (multipleWidth > 1) {
            reqHeight = preHeight < reqHeight ? preHeight : reqHeight;
        } else if (multipleHeight > 1) {
            reqWidth = preWidth < reqWidth ? preWidth : reqWidth;
        } else {
            reqHeight = preHeight;
            reqWidth = preWidth;
        }

        // The crop is centered, losing half the excess on each side; for example, 300x225 to
        // 200x200 gives dw 50 and dh 12.
        int dw = preWidth - reqWidth > 0 ? (preWidth - reqWidth) / 2 : 0;
        int dh = preHeight - reqHeight > 0 ? (preHeight - reqHeight) / 2 : 0;
        if (dw > 0 || dh > 0) {
            bm = Bitmap.createBitmap(bm, dw, dh, reqWidth,
                    reqHeight);
        }
        // A mutable RGB_565 copy is written out and recycled, while bm itself is cached and
        // returned.
        tempBitmap = bm.copy(Bitmap.Config.RGB_565, true);
        try {
            // The thumbnail takes localPath's file name, so when the thumbnail was the source it
            // is overwritten in place after decoding.
            File tofile = new File(
                    GroupSpaceApplication.getInstanse().getContextBasePath()
                            + "/" + "small" + "/"
                            + localPath.substring(localPath.lastIndexOf(File.separator) + 1));
            if (tofile.exists()) {
                FileUtils2.createFile(tofile);
            }
            bfos = new FileOutputStream(tofile);
            // JPEG quality is 100; files under 2048 bytes are removed again, matching the check at
            // the top.
            tempBitmap.compress(CompressFormat.JPEG, 100, bfos);
            bfos.flush();
            long filesize = tofile.length();
            if (filesize < 2048) {
                tofile.delete();
            }
        } catch (FileNotFoundException e) {
            logUtil.e("public static Drawable readFromLocal: FileNotFoundException ");
        } catch (IOException e) {
            logUtil.e("public static Drawable readFromLocal: IOException ");
        } finally {
            try {
                tempBitmap.recycle();
                if (null != bfos)
                    bfos.close();
            } catch (IOException e) {
                logUtil.e("public static Drawable readFromLocal: IOException ");
            }
        }
        // The entry is keyed by url, not by path, so later lookups with the same url hit
        // regardless of which file was read.
        addCache(url, bm);
        return new BitmapDrawable(context.getResources(), bm);
    }

    /**
     * 设置图片
     * 
     * @param imageType
     *            图片类型"photo"：照片
     */
    public static void setImage(Activity context, String url,
            ImageView iamgeView, String imageType) {
        // A null url or the text "null" becomes empty; a blank base path returns without touching
        // the view.
        if (null == url || "null".equals(url)) {
            url = "";
        }
        String contextBasePath = GroupSpaceApplication.getInstanse()
                .getContextBasePath();
        if (StringUtils2.isBlank(contextBasePath)) {
            return;
        }
        String localPath = contextBasePath + "/"
                + ImagePathUtils.getImgtLocalPath(url);
        if (StringUtils2.isNoBlank(localPath) && imageType.equals("blur")) {
            Bitmap bitmap = getBitmap(localPath);
            if (bitmap != null) {
                // The blurred copy is scaled to a square of screen width plus 10, for example
                // 1090x1090 on a 1080-pixel screen, whatever the source aspect ratio;
                // createScaleBitmap recycles the unscaled blur.
                iamgeView
                        .setImageBitmap(createScaleBitmap(
                                ImageBlurUtil.BlurImages(
                                        GroupSpaceApplication.getCtx(), bitmap),
                                CommonUtils.getWidthPixels(context) + 10,
                                CommonUtils.getWidthPixels(context) + 10));
            } else {
                // If the local file is missing, loading goes to the queue; non-blur types always
                // queue here without checking bitMapCache.
                queueJob(url, iamgeView, imageType, 0, 0, true, null);
            }
        }else{
        	queueJob(url, iamgeView, imageType, 0, 0, true, null);
        }
    }

    /**
     * 设置图片
     * 
     * @param imageType
     *            图片类型"photo"：照片
     */
    public static void setImage(String url, ImageView imageView,
            String imageType) {
        if (null == url || "null".equals(url)) {
            url = "";
        }
        // 从缓存获取图片
        if (bitMapCache.get(url) != null
                && !bitMapCache.get(url).isRecycled()) {
            imageView.setImageBitmap(bitMapCache.get(url));
        } else {
            queueJob(url, imageView, imageType, 0, 0, true, null);
        }

    }

    public static void setImage(String url, ImageView imageView,
            String imageType, Object tag) {
        if (null == url || "null".equals(url)) {
            url = "";
        }
        // 从缓存获取图片
        if (bitMapCache.get(url) != null
                && !bitMapCache.get(url).isRecycled()) {
            imageView.setImageBitmap(bitMapCache.get(url));
        } else {
            // The tag goes to comBitImage, which drops the result if the view's tag has changed by
            // then.
            queueJob(url, imageView, imageType, 0, 0, true, tag);
        }
    }
    
    /**
     * bitMapCache is neither read nor written, so every call reloads.
     */
    public static void setImageNoCache(String url, ImageView imageView,
            String imageType) {
    	if (null == url || "null".equals(url)) {
            url = "";
        }
    	queueJob(url, imageView, imageType, 0, 0, false, null);

    }

    /**
     * The width parameter doubles as the return value: "banner" returns what was passed, which is
     * 0 from queueJob; "photo" and "blur" get the photo placeholder; everything else, "logo"
     * included, gets the default. A null type throws.
     */
    private static int setImgSrcId(String imageType, int width,
            ImageView imageView) {
        // 设置默认图片
        if (imageType.equals("logo")) {
            width = R.drawable.ic_default_img;
        } else if (imageType.equals("banner")) {
            // 保留传入的值
        } else if (imageType.equals("photo") || imageType.equals("blur")) {
            width = R.drawable.ic_default_photo_img;
        } else {
            width = R.drawable.ic_default_img;
        }

        return width;
    }

    /**
     * <p>
     * 将图片转换成石墨灰度图片
     * </p>
     * 
     * @param bitmap
     *            原图
     * @return 石墨灰度图片
     */
    public static Bitmap transformBitmap(Bitmap bitmap) {

        Bitmap newBitmap = Bitmap.createBitmap(bitmap.getWidth(),
                bitmap.getHeight(), Config.ARGB_8888);
        Canvas canvas = new Canvas(newBitmap);
        Paint paint = new Paint();
        ColorMatrix cMatrix = new ColorMatrix();
        // Saturation 0 maps every pixel to gray. The input is recycled, so callers must use only
        // the returned bitmap.
        cMatrix.setSaturation(0);
        ColorMatrixColorFilter f = new ColorMatrixColorFilter(cMatrix);
        paint.setColorFilter(f);
        canvas.drawBitmap(bitmap, 0, 0, paint);
        bitmap.recycle();
        return newBitmap;
    }

    /**
     * 获取圆形bitmap
     */
    public Bitmap toRoundBitmap(Bitmap bitmap) {
        // This is an instance method, unlike the rest. The output keeps the source's full size,
        // but only a top-left circle with a diameter of the shorter side is drawn, with the source
        // squeezed into it; for example, 200x100 gives a 100-pixel circle on the left and
        // transparency elsewhere.
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        // 取宽高中较小的一边
        int size;
        if (width > height) {
            size = height;
        } else {
            size = width;
        }

        Bitmap output = Bitmap.createBitmap(width, height, Config.ARGB_8888);
        Canvas canvas = new Canvas(output);

        final Paint paint = new Paint();
        paint.setAntiAlias(true);// 设置画笔无锯齿
        final RectF rectF = new RectF(0, 0, size, size);

        canvas.drawRoundRect(rectF, size / 2, size / 2, paint);

        paint.setXfermode(new PorterDuffXfermode(Mode.SRC_IN));// 设置两图的相交模式
        canvas.drawBitmap(bitmap, null, rectF, paint);
        return output;
    }
}
