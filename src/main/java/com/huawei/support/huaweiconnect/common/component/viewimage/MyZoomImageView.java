/*
 * Zoomable image view that draws a spinning progress ring until a bitmap is available, then fits,
 * pans and zooms it with one shared Matrix. startLoadingImg gets the bitmap from a cache or a
 * background ImageDownloadTask, which posts its result to ImageLoadHandler so state changes reach
 * the thread that built the view. Touch handling only updates currentStatus, totalRatio, the
 * translation and the move deltas, then calls invalidate; onDraw switches on currentStatus and
 * rebuilds the matrix from those fields. A single tap schedules CloseActivityTask, and a second
 * tap within 300 ms cancels it and toggles a 2x zoom.
 */
package com.huawei.support.huaweiconnect.common.component.viewimage;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;

import com.huawei.mjet.datastorage.db.exception.DbException;
import com.huawei.support.huaweiconnect.R;
import com.huawei.support.huaweiconnect.common.dialog.CommonUtils;
import com.huawei.support.huaweiconnect.common.dialog.FileUtils2;
import com.huawei.support.huaweiconnect.common.dialog.ImageCache;
import com.huawei.support.huaweiconnect.common.dialog.LogUtil;
import com.huawei.support.huaweiconnect.common.dialog.SkippableInputStream;
import com.huawei.support.huaweiconnect.common.dialog.StringUtils2;
import com.huawei.support.huaweiconnect.common.image.ImagePathUtils;
import com.huawei.support.huaweiconnect.common.image.ImageRecord;
import com.huawei.support.huaweiconnect.main.GroupSpaceApplication;
import com.huawei.support.huaweiconnect.service.ErrorCode;
import com.huawei.support.huaweiconnect.service.GsServiceClient;

import java.io.File;
import java.io.InputStream;
import java.util.TimerTask;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 ** 自定义可以缩放的imageView
 **
 **/
public class MyZoomImageView extends View {

    /**
     ** 双击放大、缩小的倍数
     **/
    public static final float DOUBLE_CLICK_RADIO = 2.0F;

    /**
     * currentStatus values that onDraw switches on; STATUS_NULL, set on touch cancel, falls to the
     * default branch, which redraws with the matrix unchanged.
     */
    public static final int STATUS_NULL = -1;

    public static final int STATUS_INIT = 1;

    public static final int STATUS_ZOOM_OUT = 2;

    public static final int STATUS_ZOOM_IN = 3;

    public static final int STATUS_MOVE = 4;

    public static final int STATUS_LOADING = 0;

    public static final int STATUS_ERROR = -100;//加载图片失败的情况


    /**
     ** 控制圆年转动话快慢
     **/
    private static final long INTERVAL = 10l;

    /**
     * The ring angle advances DELTA_ANGLE degrees per frame and wraps at CYCLE_ANGLE; for example
     * 350 + 25 = 375 becomes 15.
     */
    private static final int CYCLE_ANGLE = 360;

    private static final int DELTA_ANGLE = 25;

    private static LogUtil logUtil = LogUtil.getIns(MyZoomImageView.class);

    /**
     * Set by setUrl; a value starting with "http" is treated as remote and copied into httpUrl by
     * startLoadingImg.
     */
    private String localPath;

    private String httpUrl;

    private Bitmap mBitmap;

    /**
     * Shared by every drawing routine. Each routine resets it before building its transform, and
     * loading resets it after each bitmap so ring transforms never leak into the image transform.
     */
    private Matrix matrix;

    /**
     * Finger distance at the last applied pinch step; checkScale divides the new distance by it.
     */
    private double lastFingerDis;

    /**
     * Ratio of the latest zoom step: 2 or 0.5 for a double tap, new over old finger distance for a
     * pinch. zoom uses it to shift the offset around the focus point.
     */
    private float scaledRatio;

    private float movedDistanceX;

    private float movedDistanceY;

    /**
     * Current bitmap scale; every zoom path keeps it between initRatio and four times initRatio.
     */
    private float totalRatio;

    /**
     * Fit-to-view scale computed by initBitmap in STATUS_INIT; it is the lower zoom bound and a
     * quarter of the upper one.
     */
    private float initRatio;

    /**
     * View size captured in onLayout; fitting, centring and the border checks all use these
     * values.
     */
    private int height;

    private int width;

    /**
     * Focus of the current zoom: the tap position for a double tap, or the midpoint of two fingers
     * for a pinch.
     */
    private float centerPointX;

    private float centerPointY;

    private Paint paint;

    Context mContext;

    /**
     * what codes posted to imageHander; ImageLoadHandler tests only for LOADING_SUCCESS and treats
     * anything else as an error.
     */
    private static final int LOADING_SUCCESS = 4097;

    private static final int LOADING_ERROR = 4098;

    // 加载图片的状态
    boolean isLoadingSuc = false;

    /**
     ** //控制移动时，连续性
     **/
    private float lastXMove = -1;

    /**
     * -1 in both lastXMove and lastYMove means there is no previous move point, so the first
     * ACTION_MOVE after a reset yields a zero delta.
     */
    private float lastYMove = -1;

    /**
     * Time of the previous ACTION_UP, or 0 when no tap is pending; used to detect double taps.
     */
    private long lastdowntime = 0L;

    /**
     * Set by initBitmap and zoom; checkBorder clamps panning against it and currentBitmapHeight.
     */
    private float currentBitmapWidth;//图片当前加载的宽度

    //单击，双击效果
    private boolean doubleClickOut = true;

    /**
     * Drives onDraw; written by touch handling, onLayout and ImageLoadHandler.
     */
    int currentStatus;

    private Paint mPaint;

    /**
     * Delay between progress-ring frames, in milliseconds.
     */
    private long interval = INTERVAL;

    /**
     ** 背景的图片bitmap
     **/
    private Bitmap backgroundBitmap;

    /**
     ** 转动的图片bitmap
     **/
    private Bitmap cycleBitmap;

    boolean isDragging = false;

    private int angle = 0;

    private float currentBitmapHeight;

    /**
     * Filled in by initBitmap; widthScale and heightScale are the view size divided by the bitmap
     * size.
     */
    int originalBitmapWidth = 0;

    int originalBitmapHeight = 0;

    float defaultRatio = 0;

    float defaultOffset = 0;

    float widthScale = 0;

    float heightScale = 0;

    /**
     * Left and top offset of the drawn bitmap. When the image is larger than the view, zoom and
     * move clamp it so no gap opens at an edge.
     */
    float translateX = 0;//图片x需要移动的量

    float translateY = 0;//图片y需要移动的量

    // 单击事件时间
    private long clickdowntime = 0L;

    /**
     * Runs closeTask; the double-tap path removes the task from here before it fires.
     */
    private Handler hander = new Handler();

    /**
     * Cleared when a pinch starts or a pan is drawn, and set again on every ACTION_DOWN.
     * motionActionUp closes only when this is true and the press lasted under 300 ms.
     */
    private boolean canClose = true;

    private TimerTask closeTask = new CloseActivityTask(this);

    /**
     * Created on the constructing thread's looper, so results that ImageDownloadTask posts from
     * its executor thread are handled there.
     */
    private Handler imageHander = new ImageLoadHandler(this);

    // 动态加载不同路径的图片
    public void setUrl(String url) {
        this.localPath = url;
    }

    public MyZoomImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        paint = new Paint();
        matrix = new Matrix();
        parseAttrs(attrs);
    }

    public String getUrl() {
        return this.localPath;
    }

    // 可以由展示Image接口，重新设置bitmap
    public Bitmap getmBitmap() {
        return mBitmap;
    }

    /**
     * Replaces the bitmap and returns to STATUS_INIT, so the next draw fits it afresh; any earlier
     * error state is dropped.
     */
    public void setmBitmap(Bitmap mBitmap) {
        this.mBitmap = mBitmap;
        currentStatus = STATUS_INIT;
        this.invalidate();
    }

    /**
     * Recentres the image: clearing the translation and returning to STATUS_INIT makes initBitmap
     * refit it. The error image stays in STATUS_ERROR, so it is still drawn at its natural size.
     */
    public void reSetmBitmap() {
        if (currentStatus != STATUS_ERROR) {
            currentStatus = STATUS_INIT;
        } else {
            currentStatus = STATUS_ERROR;
        }
        translateX = 0;
        translateY = 0;
        this.invalidate();
    }

    public boolean isLoadingSuc() {
        return isLoadingSuc;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Nothing is drawn while there is no bitmap unless the view is loading, and loading draws
        // only the ring.
        if (mBitmap != null || currentStatus == STATUS_LOADING) {
            switch (currentStatus) {
                case STATUS_LOADING:
                    loading(canvas);
                    break;

                case STATUS_INIT:
                    initBitmap(canvas);
                    break;
                case STATUS_ZOOM_OUT:
                    zoom(canvas);
                    break;
                case STATUS_ZOOM_IN:
                    zoom(canvas);
                    break;

                case STATUS_MOVE:
                    move(canvas);
                    break;
                case STATUS_ERROR:
                    initBitmap(canvas);
                    break;

                // Reached for STATUS_NULL: the bitmap is drawn with whatever transform the matrix
                // already holds.
                default:
                    canvas.drawBitmap(mBitmap, matrix, paint);
                    break;
            }

        }
    }

    /**
     * 加载失败
     */
    public void loadImgError(){
        // The fallback drawable becomes mBitmap, so onDraw draws it like an image. STATUS_ERROR
        // keeps it at scale 1 and blocks the pan, pinch and double-tap paths.
        isLoadingSuc = false;
        mBitmap = BitmapFactory.decodeResource(getContext().getResources(), R.drawable.ic_default_img);
        currentStatus = STATUS_ERROR;
        this.invalidate();
    }



    /**
     ** 初始化bitmap
     **/
    private void initBitmap(Canvas canvas) {
        if (mBitmap != null) {
            matrix.reset();

            originalBitmapWidth = mBitmap.getWidth();
            originalBitmapHeight = mBitmap.getHeight();

            // Example: a 1080x1920 view and a 2160x1920 bitmap give widthScale 0.5 and heightScale
            // 1, so initRatio is 0.5; the drawn size becomes 1080x960 and deltaY is (1920-960)/2 =
            // 480.
            widthScale = (float) width / (float) originalBitmapWidth;
            heightScale = (float) height / (float) originalBitmapHeight;

            if (currentStatus == STATUS_INIT) {
                //初始显示比例取widthScale和heightScale中较小的一个
                initRatio = widthScale > heightScale ? heightScale : widthScale;
                totalRatio = initRatio;
            } else {
                //加载失败的默认图片按原始大小显示
                totalRatio = 1.0f;
            }

            matrix.postScale(totalRatio, totalRatio);
            // The casts truncate these sizes to whole pixels; checkBorder later clamps panning
            // against them.
            currentBitmapWidth = (int) (totalRatio * originalBitmapWidth);
            currentBitmapHeight = (int) (totalRatio * originalBitmapHeight);

            //让图片居中
            float deltaX = ((float) width - currentBitmapWidth) / 2.0f;

            float deltaY = ((float) height - currentBitmapHeight) / 2.0f;
            matrix.postTranslate(deltaX, deltaY);
            canvas.drawBitmap(mBitmap, matrix, null);
        }
    }

    //展示加载  中  的样式
    private void loading(Canvas canvas) {
        // The ring is centred on the view: the background is drawn first, then the ring rotated by
        // angle about its own centre.
        float mX = (float) (getWidth() / 2.0);
        float mY = (float) (getHeight() / 2.0);

        //画背景图
        float bitmapLeft = mX - (float) (backgroundBitmap.getWidth() / 2.0);
        float bitmapTop = mY - (float) (backgroundBitmap.getHeight() / 2.0);
        canvas.save();// 保存画布
        matrix.postTranslate(bitmapLeft, bitmapTop);// 位移图像
        canvas.drawBitmap(backgroundBitmap, matrix, mPaint);// 画进度圈轨迹
        matrix.reset();// 重置
        canvas.restore();// 将画布重置

        //画滚动的圈
        float cycleX = (float) (cycleBitmap.getWidth() / 2.0);
        float cycleY = (float) (cycleBitmap.getHeight() / 2.0);

        float cycleLeft = mX - (float) (cycleBitmap.getWidth() / 2.0);
        float cycleTop = mY - (float) (cycleBitmap.getHeight() / 2.0);
        canvas.save();// 保存画布
        // Rotation comes before the translation so the ring turns about its own centre rather than
        // the view's origin.
        matrix.postRotate(angle, cycleX, cycleY);//每次转动需要重新设定旋转度
        matrix.postTranslate(cycleLeft, cycleTop);
        canvas.drawBitmap(cycleBitmap, matrix, mPaint);// 画进度圈轨迹
        matrix.reset();// 重置
        canvas.restore();// 将画布重置

        angle = angle + DELTA_ANGLE;
        angle = angle % CYCLE_ANGLE;
        // Schedules the next frame; the animation keeps running only while onDraw keeps choosing
        // STATUS_LOADING.
        postInvalidateDelayed(interval);
    }

    /**
     ** 处理原图的拉伸显示
     **/
    private void zoom(Canvas canvas) {
        // The matrix is rebuilt from totalRatio each time, so the cumulative scale lives in
        // totalRatio rather than in the matrix.
        matrix.reset();
        matrix.postScale(totalRatio, totalRatio);

        //当前缩放后的图片的宽高
        float scaledWidth = mBitmap.getWidth() * totalRatio;
        float scaledHeight = mBitmap.getHeight() * totalRatio;
        //当缩放后的图片宽小于手机的宽，做居中处理
        if (scaledWidth  < width) {
            // A scaled image narrower than the view is centred. Otherwise the offset is shifted by
            // centerPointX*(1-scaledRatio); with translateX 0, focus x 100 and scaledRatio 2 it
            // becomes -100, so the image point that was at x 100 is drawn at 100 again.
            float mX = ((float) width - scaledWidth) / 2.0f;
            translateX = mX;
        } else {
            //图片缩放后，以centerPoint为缩放点，则需要在上次图片移动的距离上，加上缩放后中心点到左上角的距离
            translateX = (translateX + centerPointX * (1.0f - scaledRatio));
            //图片缩放后距离左侧发生了移动，此时为右侧的缩放时，图片的左侧向右移动了，此时图片的坐标计算时，超大于越界0，时需要将坐标设置为0
            if (translateX > 0) {
                // Example for the two clamps: with width 1080, scaledWidth 2160 and translateX
                // -1200, 1080+1200 = 2280 > 2160, so translateX becomes -1080 and the right edge
                // meets the view's right edge.
                translateX = 0;
            } else if (width - translateX > scaledWidth) {
                //图片缩放后距离右侧发生了移动，此时已经超过右面的边缘，需要将图片移动至手机的右侧
                translateX = width - scaledWidth;
            }
        }

        if (scaledHeight  < height) {
            float mY = ((float) height - scaledHeight) / 2.0f;
            translateY = mY;
        } else {
            //图片缩放后，以centerPoint为缩放点，则需要在上次图片移动的举例上，加上缩放后中心点到左上角的距离
            translateY = (translateY + centerPointY * (1.0f - scaledRatio));
            //图片缩放后距离顶部发生了移动，此时发现向下移动了，此时图片的坐标计算时，超大于越界0，时需要将坐标设置为0
            if (translateY > 0) {
                translateY = 0;
            } else if (height - translateY > scaledHeight) {
                //图片缩放后距离底部发生的移动，超过了手机的下边缘，需要将图片还至手机的底部
                translateY = height - scaledHeight;
            }
        }

        matrix.postTranslate(translateX, translateY);
        // Stored so that checkBorder clamps later pans against the zoomed size.
        currentBitmapWidth = scaledWidth;
        currentBitmapHeight = scaledHeight;
        canvas.drawBitmap(mBitmap, matrix, null);
    }

    private void move(Canvas canvas) {
        // Any drawn pan marks the gesture as a drag, so the following ACTION_UP does not close the
        // screen.
        canClose = false;
        matrix.reset();

        // checkBorder has already clamped movedDistance, so adding it keeps the image within the
        // borders.
        translateX = translateX + movedDistanceX;
        translateY = translateY + movedDistanceY;



        float scaledWidth = mBitmap.getWidth()* totalRatio;
        float scaledHeight = mBitmap.getHeight()* totalRatio;
        //绘制图片居中
        if(scaledWidth < width) {
            float mX = ((float) width - scaledWidth) / 2.0f;
            translateX = mX;
        }

        if(scaledHeight < height) {
            float mY = ((float) height - scaledHeight) / 2.0f;
            translateY = mY;
        }

        matrix.postScale(totalRatio, totalRatio);
        matrix.postTranslate(translateX, translateY);
        canvas.drawBitmap(mBitmap, matrix, null);

    }

    /**
     * Acts only while no bitmap is set. A cache hit posts LOADING_SUCCESS directly. Remote paths
     * and cache misses run ImageDownloadTask on a new single-thread executor. With no usable path
     * or http URL it shows a toast and the error image.
     */
    public void startLoadingImg(final DownloadCallback callback) {
        if (mBitmap == null) {
            if (StringUtils2.isNoBlankAndNullStr(localPath)) {
                // An http URL in localPath skips the cache; mBitmap stays null, so the download
                // branch below runs.
                if (localPath.startsWith("http")) {
                    httpUrl = localPath;
                } else {
                    mBitmap = ImageCache.getBitmap(localPath, callback);
                }

                if (mBitmap != null) {
                    imageHander.sendEmptyMessage(LOADING_SUCCESS);
                } else {
                    ExecutorService service = Executors.newSingleThreadExecutor();
                    service.execute(new ImageDownloadTask(callback));
                }
            } else if (StringUtils2.isNoBlankAndNullStr(httpUrl) && "http".equalsIgnoreCase(Uri.parse(httpUrl).getScheme())) {
                ExecutorService service = Executors.newSingleThreadExecutor();
                service.execute(new ImageDownloadTask(callback));
            } else {
                CommonUtils.showMsg(mContext, "can't open image");
                loadImgError();
            }
        }
    }

    /**
     * Stores the URL for a later startLoadingImg and switches to the ring; the isLoading flag is
     * not read.
     */
    public void setLoading(boolean isLoading, final String httpUrl) {
        this.httpUrl = httpUrl;
        currentStatus = STATUS_LOADING;
        this.invalidate();
    }

    /**
     * Runs on the executor thread. It fetches the stream, writes it to a temp file, records it in
     * the database and in the URL cache, then decodes a downsampled RGB_565 bitmap. It assigns
     * mBitmap from this thread and reports back through imageHander messages and the callback.
     */
    class ImageDownloadTask implements Runnable {
        private DownloadCallback callback;

        public ImageDownloadTask(DownloadCallback callback) {
            this.callback = callback;
        }

        @Override
        public void run() {
            InputStream is = GsServiceClient.getImage(httpUrl);
            if (is != null) {
                if (FileUtils2.existsSdcard()) {
                    // A random name keeps concurrent downloads from writing to the same file.
                    String path = "/temp/" + UUID.randomUUID() + ".png";
                    FileUtils2.mkDir("groupspace/temp/");
                    File tmp = new File(GroupSpaceApplication.getInstanse().getContextBasePath(), path);
                    try {
                        ImageRecord image = new ImageRecord();
                        image.setHttpUrl(httpUrl);
                        image.setLocalPath(path);
                        image.setType("temp");
                        // If this save throws, the copy below is skipped as well, so decoding
                        // finds no file, mBitmap stays null and LOADING_ERROR is sent.
                        GroupSpaceApplication.getInstanse().getMpdbCommonManager().saveOrUpdate(image);
                        ImagePathUtils.imageUrlCache.put(httpUrl, image);
                        FileUtils2.copy(new SkippableInputStream(is), tmp);
                        GroupSpaceApplication.downloadQue.remove(httpUrl);
                    } catch (DbException e) {
                        logUtil.e("class GetImageBitmap implements Runnable : DbException");
                    }
                    BitmapFactory.Options opts = new BitmapFactory.Options();
                    // This first pass reads only the dimensions, without allocating pixels.
                    opts.inJustDecodeBounds = true;
                    BitmapFactory.decodeFile(tmp.getAbsolutePath(), opts);

                    int width = opts.outWidth;
                    int height = opts.outHeight;
                    DisplayMetrics mDisplayMetrics = getContext().getResources().getDisplayMetrics();

                    // The image is downsampled only when it exceeds the screen by more than 1.3x
                    // on both axes, using the smaller ratio. Example: a 3240x5760 image on a
                    // 1080x1920 screen gives ratios 3 and 3, so inSampleSize is ceil(3)-1 = 2; a
                    // ratio of 2.5 would also give 2.
                    float scale = Math.abs((float) height / (float) mDisplayMetrics.heightPixels);
                    float ratioWidth = Math.abs((float) width / (float) mDisplayMetrics.widthPixels);
                    // 设置合适的图片加载比例
                    if (scale > 1.3 && ratioWidth > 1.3) {
                        if (ratioWidth < scale) {
                            scale = ratioWidth;
                        }
                        opts.inSampleSize = (int) (Math.ceil(scale) - 1);
                    }
                    // RGB_565 stores 2 bytes per pixel instead of the 4 that ARGB_8888 uses.
                    opts.inPreferredConfig = Bitmap.Config.RGB_565;
                    opts.inJustDecodeBounds = false;
                    opts.inDither = false;
                    mBitmap = BitmapFactory.decodeFile(tmp.getAbsolutePath(), opts);
                    if (mBitmap != null) {
                        // The callback runs on this background thread before the success message
                        // is queued.
                        callback.finshDownloadImage(true);
                        imageHander.sendEmptyMessage(LOADING_SUCCESS);
                    } else {
                        imageHander.sendEmptyMessage(LOADING_ERROR);
                    }
                } else {
                    ErrorCode.toastMsg(getContext(), ErrorCode.FILE_NO_DISCARD);
                    imageHander.sendEmptyMessage(LOADING_ERROR);
                }
            } else {
                imageHander.sendEmptyMessage(LOADING_ERROR);
            }
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Only on a size change: width and height are refreshed and the image is refitted, while a
        // view without a bitmap switches to the loading ring.
        if (changed) {
            width = getWidth();
            height = getHeight();
            if (mBitmap != null) {
                currentStatus = currentStatus != STATUS_ERROR ? STATUS_INIT : STATUS_ERROR;
            } else {
                currentStatus = STATUS_LOADING;
            }

            this.invalidate();
        }
    }

    /**
     ** 对touch事件的处理
     **/
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Every event is consumed except ACTION_MOVE in the loading or error state, which goes to
        // the default View handling.
        boolean isConsumeEvent = true;
        switch (event.getActionMasked()) {
            // 手指压在屏幕上
            case MotionEvent.ACTION_DOWN:
                canClose = true;
                clickdowntime = System.currentTimeMillis();
                // Keeps the parent from intercepting so the gesture stays with this view;
                // checkBorder and the loading/error move path release it again.
                getParent().requestDisallowInterceptTouchEvent(true);
                break;
            //记录所有点的素有，算出来两个触摸点之间的距离
            case MotionEvent.ACTION_POINTER_DOWN:
                // Only the second finger starts a pinch; lastFingerDis becomes the baseline for
                // checkScale.
                if (event.getPointerCount() == 2) {
                    lastFingerDis = distanceBetweenFingers(event);
                }
                break;
            case MotionEvent.ACTION_MOVE://手指在屏幕上移动的时候
                if (currentStatus == STATUS_LOADING || currentStatus == STATUS_ERROR) {
                    // 如果正在加载原图不能进行移动之类的操作
                    getParent().requestDisallowInterceptTouchEvent(false);
                    isConsumeEvent = super.onTouchEvent(event);
                } else {
                    motionActionMove(event);
                }
                break;
            case MotionEvent.ACTION_UP:
                motionActionUp(event);
                break;
            case MotionEvent.ACTION_CANCEL:
                motionActionCancel();
                break;
            default:
                break;
        }
        return isConsumeEvent;
    }

    /**
     ** 取消移动
     **/
    private void motionActionCancel() {
        // Ends the gesture with STATUS_NULL so onDraw redraws with the last matrix; the loading
        // and error states keep their status.
        currentStatus = (currentStatus == STATUS_LOADING || currentStatus == STATUS_ERROR) ? currentStatus : STATUS_NULL;
        getParent().requestDisallowInterceptTouchEvent(true);
        lastXMove = -1;
        lastYMove = -1;

    }

    /**
     ** 手指抬起时，分为移动、双击事件
     **
     **@param event
     **/
    private void motionActionUp(MotionEvent event) {
        lastXMove = -1;
        lastYMove = -1;

        boolean isClickEvent = false;
        // 如果手指未移动，就不是移动事件
        if (System.currentTimeMillis() - clickdowntime < 300) {
            isClickEvent = true;
        }
        if (isClickEvent && canClose) {
            // The close waits 300 ms so that a second tap can cancel it in the branch below.
            hander.postDelayed(closeTask, 300);
        }

        // lastdowntime 0 means no tap is pending, so the first up only records its time.
        if (lastdowntime == 0l) {
            lastdowntime = System.currentTimeMillis();
        } else {
            if (System.currentTimeMillis() - lastdowntime < 300) {
                hander.removeCallbacks(closeTask);
                // Resetting to 0 makes a third quick tap start a new pair rather than count as
                // another double tap.
                lastdowntime = 0;
                if (currentStatus == STATUS_LOADING || currentStatus == STATUS_ERROR) {
                    // 如果是加载中，双击事件不生效
                    return;
                }

                // The zoom alternates between doubling and halving. With initRatio 0.5, the first
                // double tap sets totalRatio to 1.0 and the next sets it back to 0.5; the clamp
                // below keeps it within 0.5 to 2.0.
                currentStatus = doubleClickOut ? STATUS_ZOOM_OUT : STATUS_ZOOM_IN;

                scaledRatio = (doubleClickOut ? DOUBLE_CLICK_RADIO : 0.5f);

                totalRatio = (doubleClickOut ? totalRatio * DOUBLE_CLICK_RADIO : totalRatio / DOUBLE_CLICK_RADIO);
                doubleClickOut = !doubleClickOut;

                centerPointX = event.getX();
                centerPointY = event.getY();
                //缩放比例不超过初始比例的四倍，也不小于初始比例
                if (totalRatio > initRatio * 4) {
                    totalRatio = initRatio * 4;
                } else if (totalRatio < initRatio) {
                    totalRatio = initRatio;
                }
                invalidate();
            }else {
                lastdowntime = System.currentTimeMillis();
            }
        }
    }

    private void motionActionMove(MotionEvent event){
        // Two pointers pinch around their midpoint; one pointer pans.
        if (event.getPointerCount() == 2) {
            canClose = false;
            centerPointBetweenFingers(event);
            double fingerDis = distanceBetweenFingers(event);//当前状态
            //当两点间的距离大于上次的时，就是放大的，反之就是缩小的
            //当前的按下距离lastFingerDis 大于松开之前的距离时，为放大
            currentStatus = fingerDis > lastFingerDis ? STATUS_ZOOM_OUT : STATUS_ZOOM_IN;
            checkScale(fingerDis);
        } else if (event.getPointerCount() == 1) {
            // 上次按下时，鼠标触摸点的位置
            currentStatus = STATUS_MOVE;
            float xMove = event.getX();
            float yMove = event.getY();
            // The first move after a reset only stores the point, so the delta below is 0.
            if (lastXMove == -1 && lastYMove == -1) {
                lastXMove = xMove;
                lastYMove = yMove;
            } else {
                canClose = true;
            }
            // checkBorder may shrink these deltas before move applies them.
            movedDistanceX = xMove - lastXMove;
            movedDistanceY = yMove - lastYMove;
            if (Math.abs(movedDistanceX) < 20) {
                Math.abs(movedDistanceY);
            }
            checkBorder();
            invalidate();
            // The raw position is stored, so each event's delta is measured from the previous
            // event's touch point.
            lastXMove = xMove;
            lastYMove = yMove;
        }
    }

    /**
     ** 取出两点间的距离
     **
     **@param event
     **@return
     **/
    private double distanceBetweenFingers(MotionEvent event) {
        // Euclidean distance between pointers 0 and 1; the event must carry at least two pointers.
        float disX = Math.abs(event.getX(0) - event.getX(1));
        float disY = Math.abs(event.getY(0) - event.getY(1));
        return Math.sqrt(disX * disX + disY * disY);
    }

    /**
     ** 暂时换成两点的平均数
     **
     **@param event
     **/
    private void centerPointBetweenFingers(MotionEvent event) {
        float xPoint0 = event.getX(0);
        float yPoint0 = event.getY(0);
        float xPoint1 = event.getX(1);
        float yPoint1 = event.getY(1);
        centerPointX = (xPoint0 + xPoint1) / 2;
        centerPointY = (yPoint0 + yPoint1) / 2;
    }

    /**
     ** 移动图片时，判断图片是否超出边界
     **/
    private void checkBorder() {
        // Example: with translateX -50, a drag of +80 would open a 30 px gap, so the delta becomes
        // 50 and the image lands at 0. Reaching the left or right edge hands later events to the
        // parent.
        if(translateX + movedDistanceX > 0){
            movedDistanceX = -1*translateX;
            getParent().requestDisallowInterceptTouchEvent(false);
        }else if(width - (translateX + movedDistanceX) > currentBitmapWidth) {
            movedDistanceX = 0;
            //图片一次性移动到图片贴合边缘边。
            movedDistanceX = width - currentBitmapWidth - translateX;

            //如果移动距离超过图片边缘，将后续事件交给ViewPager处理
            getParent().requestDisallowInterceptTouchEvent(false);
        }

        // The vertical clamp works the same way but never hands events to the parent.
        if(translateY + movedDistanceY > 0){
            movedDistanceY = -1*translateY;
        }else if(height - (translateY + movedDistanceY) > currentBitmapHeight) {
            movedDistanceY = height - currentBitmapHeight - translateY;
        }
    }

    /**
     ** 对图片进行缩放，经过下面的判断和操作之后，
     ** 会出发下次onDraw() 事件
     **
     **@param fingerDis
     **/
    private void checkScale(double fingerDis) {
        // A step is applied only while there is room in its direction: zooming in needs totalRatio
        // below 4x initRatio, and zooming out needs it above initRatio. Example: a finger distance
        // going from 200 to 250 gives scaledRatio 1.25.
        if ((currentStatus == STATUS_ZOOM_OUT && totalRatio < initRatio * 4) || (currentStatus == STATUS_ZOOM_IN && totalRatio > initRatio)) {
            scaledRatio = (float) (fingerDis / lastFingerDis);
            totalRatio = totalRatio * scaledRatio;
            //缩放比例不超过初始比例的四倍，也不小于初始比例
            if (totalRatio > initRatio * 4) {
                totalRatio = initRatio * 4;
            } else if (totalRatio < initRatio) {
                totalRatio = initRatio;
            }
            invalidate();
            // The baseline moves only when a step is applied, so at a bound the next step is
            // compared with the older distance.
            lastFingerDis = fingerDis;
        }
    }

    /***
     * 获取View上的Drawable 转换为Bitmap
     * @param  drawable
     * @return Bitmap
     */
    public Bitmap drawableToBitmap(Drawable drawable) {
        // Renders the drawable at its intrinsic size; createBitmap throws if either intrinsic
        // dimension is not positive.
        Bitmap bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        drawable.draw(canvas);
        return bitmap;
    }

    private void parseAttrs(AttributeSet attrs) {

        // 取得自定义View的特属XML属性的数组
        // 第一个参数：AttributeSet是容器
        // 第二个参数：自定义属性的数组，一般格式为R.styleable.（自定义的属性名字styleable标签下的attr名字）
        // 通过TypedArray可以取得对应属性下的相应的值（一般以get开头）
        TypedArray mArrays = getContext().obtainStyledAttributes(attrs, R.styleable.CycleProgressBar, 0, 0);
        Drawable mDrawable = mArrays.getDrawable(0);
        Drawable mDrawable2 = mArrays.getDrawable(2);
        backgroundBitmap = drawableToBitmap(mDrawable.getCurrent());
        cycleBitmap = drawableToBitmap(mDrawable2.getCurrent());

        // 最后一定要释放资源（使用回收方法recycle()）
        mArrays.recycle();
    }

    /**
     ** 原图下载完成的回调
     **/
    public interface DownloadCallback {
        /**
         * ImageDownloadTask calls this from its background thread, always with true, after a
         * successful decode.
         */
        void finshDownloadImage(boolean isFinished);
    }

}
