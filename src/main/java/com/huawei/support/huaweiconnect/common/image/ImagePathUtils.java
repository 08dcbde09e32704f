/*
 * Keeps two process-wide in-memory caches keyed by strings and answers lookups from them. For
 * image URLs, a cache miss falls back to the first matching ImageRecord row in the database.
 * ImageSaver fills imageUrlCache whenever it saves an image. Failed lookups return null for user
 * images and an empty string for local paths.
 */
package com.huawei.support.huaweiconnect.common.image;

import android.support.v4.util.LruCache;

import com.huawei.mjet.datastorage.db.exception.DbException;
import com.huawei.mjet.datastorage.db.sqlite.Selector;
import com.huawei.support.huaweiconnect.common.dialog.LogUtil;
import com.huawei.support.huaweiconnect.common.dialog.StringUtils2;
import com.huawei.support.huaweiconnect.main.GroupSpaceApplication;

/**
 * 图片地址与本地路径的缓存及查询
 */
public class ImagePathUtils {

    /**
     * 日志对象
     */
    static LogUtil logUtil = LogUtil.getIns(ImagePathUtils.class);

    /**
     * 在内存中读取
     */
    public final static LruCache<String, ImageRecord> imageUrlCache = new ImageUrlCache(1);

    /**
     * 在内存中读取用户的图片
     */
    public final static LruCache<String, String> userImageCache = new UserImageCache(
            1);

    /**
     * 从缓存中拿用户的图片地址
     *
     * @param userImage 缓存的键
     * @return 缓存中的图片地址，没有则返回null
     */
    public static String getImgHttpurlByUserFromCache(String userImage) {
        // A blank key returns null without touching the cache. A miss also returns null, because
        // this lookup has no database fallback.
        if (StringUtils2.isNoBlank(userImage)) {
            if (userImageCache.get(userImage) != null) {
                return userImageCache.get(userImage);
            }
            else {
                return null;
            }
        }
        else {
            return null;
        }

    }

    /**
     * 从数据库存储的图片信息
     *
     * @param httpUrl 联网地址
     * @return 本地路径，没有则返回空串
     */
    public static String getImgtLocalPath(String httpUrl) {
        if (StringUtils2.isNoBlank(httpUrl)) {
            // 首先从缓存中取该图片的路径
            if (imageUrlCache.get(httpUrl) != null) {
                return imageUrlCache.get(httpUrl).getLocalPath();
            }
            else {
                ImageRecord record;
                // On a cache miss, queries for the first ImageRecord whose httpUrl column equals
                // the URL. The row found is returned directly and is not put into imageUrlCache
                // here.
                Selector selector = Selector.from(ImageRecord.class)
                    .where("httpUrl", "=", httpUrl);
                try {
                    record = GroupSpaceApplication.getInstanse().getMpdbCommonManager()
                        .findFirst(selector);
                }
                catch (DbException e) {
                    logUtil.d(" DbException ");
                    // A database error is logged and reported as an empty path, the same result as
                    // finding no row.
                    return "";
                }
                if (null != record) {
                    return record.getLocalPath();
                }
                else {
                    return "";
                }
            }
        }
        else {
            return "";
        }

    }
}
