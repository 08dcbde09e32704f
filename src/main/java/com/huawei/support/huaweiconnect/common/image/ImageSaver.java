/*
 * Saves a downloaded image as a file under a per-type folder with a random name. The URL-to-path
 * mapping is recorded as an ImageRecord in the database and in ImagePathUtils.imageUrlCache, and
 * success is returned as a boolean. The Bitmap overload compresses to PNG. The stream overload
 * copies raw bytes and also stores topic and item ids. The stored local path is relative to the
 * application's context base path.
 */
package com.huawei.support.huaweiconnect.common.image;

import android.graphics.Bitmap;

import com.huawei.mjet.datastorage.db.exception.DbException;
import com.huawei.support.huaweiconnect.common.dialog.FileUtils2;
import com.huawei.support.huaweiconnect.common.dialog.LogUtil;
import com.huawei.support.huaweiconnect.main.GroupSpaceApplication;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.UUID;

/**
 * 将图片保存到本地并记录到数据库
 */
public class ImageSaver {

    /**
     * 日志对象
     */
    private static LogUtil logUtil = LogUtil.getIns(ImageSaver.class);

    /**
     * 个人头像存放的目录
     */
    public static final String USER_IMAGE_PHOTO = "photo";

    /**
     * 圈子logo存放的目录
     */
    public static final String GROUPSPACE_IMAGE_LOGO = "logo";

    /**
     * 模糊背景图片存放的目录
     */
    public static final String IMAGE_BLUR = "blur";

    /**
     * 圈子封面存放的目录
     */
    public static final String BANNER_BG = "banner";

    /**
     * 小图存放的目录
     */
    public static final String IMAGE_SMALL = "small";

    /**
     * 标题图片存放的目录
     */
    public static final String IMAGE_TITLE = "title";
    /**
     * 勋章图片存放的目录
     */
    public static final String IMAGE_MEDAL = "medal";
    /**
     * 临时图片存放的目录
     */
    public static final String IMAGE_TEMP = "temp";

    /**
     * 将网络图片保存到SD
     *
     * @param b 图片
     * @param httpUrl 联网地址
     * @param type 存放的目录
     * @return 是否保存成功
     */
    public static boolean saveImage2Sd(Bitmap b, String httpUrl, String type) {
        boolean rst = false;
        // A null bitmap returns false and nothing is written. The path is built as /type/<random
        // UUID>.png. For example, type "photo" gives "/photo/" plus a 36-character UUID plus
        // ".png", so repeated saves of the same URL produce distinct files.
        if (b != null) {
            // 本地存储的
            String localPath = "/" + type + "/" + UUID.randomUUID() + ".png";

            // Creates the type folder before the stream is opened. If the parent folder is
            // missing, FileOutputStream throws FileNotFoundException, which is caught below and
            // leaves the result false.
            FileUtils2.mkDir("groupspace/" + type + "/");
            File f = new File(GroupSpaceApplication.getInstanse().getContextBasePath(), localPath);
            FileOutputStream fos = null;

            try {
                // 把图片保存到数据库
                ImageRecord imageRecord = new ImageRecord();
                imageRecord.setHttpUrl(httpUrl);
                imageRecord.setLocalPath(localPath);
                imageRecord.setType(type);

                // saveOrUpdate persists the mapping, and the same record is then cached under
                // httpUrl, replacing any earlier entry for that URL.
                GroupSpaceApplication.getInstanse().getMpdbCommonManager()
                    .saveOrUpdate(imageRecord);
                ImagePathUtils.imageUrlCache.put(httpUrl, imageRecord);
                
                fos = new FileOutputStream(f);
                // Bitmap.compress ignores the quality value for PNG, a lossless format, so the
                // value 80 has no effect.
                b.compress(Bitmap.CompressFormat.PNG, 80, fos);
                rst = true;
            }
            catch (FileNotFoundException e) {
                logUtil.d(" FileNotFoundException ");
            }
            catch (DbException e) {
                logUtil.d(" DbException ");
            }
            finally {
                // fos is still null if the database step threw, so the stream is closed only when
                // it was opened. A close error is logged and does not change rst.
                if (null != fos) {
                    try {
                        fos.close();
                    }
                    catch (IOException e) {
                        logUtil.d(" IOException ");
                    }
                }
            }
        }
        return rst;
    }

    /**
     * 将网络图片保存到SD
     *
     * @param is 图片输入流，保存后会被关闭
     * @param httpUrl 联网地址
     * @param type 存放的目录
     * @param topicId 主题id
     * @param itemId 条目id
     * @return 是否保存成功
     */
    public static boolean saveImage2Sd(InputStream is, String httpUrl,
            String type, int topicId, String itemId) {
        boolean rst = false;
        // In this overload the caller's stream is closed in the finally block, whether the
        // database and copy steps succeed or fail.
        if (is != null) {
            // 本地存储的
            String localPath = "/" + type + "/" + UUID.randomUUID() + ".png";

            FileUtils2.mkDir("groupspace/" + type + "/");
            File f = new File(GroupSpaceApplication.getInstanse().getContextBasePath(), localPath);

            try {

                // 把图片保存到数据库
                ImageRecord imageRecord = new ImageRecord();
                imageRecord.setHttpUrl(httpUrl);
                imageRecord.setLocalPath(localPath);
                imageRecord.setType(type);
                imageRecord.setTopicId(topicId);
                // Only this overload stores topicId and itemId. The bitmap overload does not set
                // them.
                imageRecord.setItemId(itemId);

                GroupSpaceApplication.getInstanse().getMpdbCommonManager()
                    .saveOrUpdate(imageRecord);
                ImagePathUtils.imageUrlCache.put(httpUrl, imageRecord);

                // rst is set only after copy returns. A DbException from saveOrUpdate therefore
                // skips the copy and leaves rst false.
                FileUtils2.copy(is, f);
                rst = true;
            }
            catch (DbException e) {
                logUtil.d(" DbException ");
            }
            finally {
                if (null != is) {
                    try {
                        is.close();
                    }
                    catch (IOException e) {
                        logUtil.d(" IOException ");
                    }
                }
            }
        }
        return rst;
    }
}
