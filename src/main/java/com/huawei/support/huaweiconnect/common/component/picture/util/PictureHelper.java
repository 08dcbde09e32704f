/*
 * Builds the list of on-device picture folders for the picker from the media store's external
 * images, and caches that list between calls. Call init with a context first, because
 * getImagesBucketList queries through the resolver it stores. Each picture's selected flag is
 * copied from the shared PictureUtils.map when the list is built, so selections made later show
 * only after a refresh.
 */
package com.huawei.support.huaweiconnect.common.component.picture.util;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import com.huawei.support.huaweiconnect.common.component.picture.bean.ImageBucket;
import com.huawei.support.huaweiconnect.common.component.picture.bean.ImageItem;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Reads the pictures of the media store, grouped by folder (newest first).
 */
public class PictureHelper
{
    private ContentResolver resolver;

    /**
     * The last built list, returned as the same instance until a refresh asks for a new query.
     */
    private List<ImageBucket> bucketList;

    public void init(Context context)
    {
        resolver = context.getContentResolver();
    }

    /**
     * Rebuilds when refresh is true or when nothing has been built yet; otherwise returns the
     * cached list unchanged.
     */
    public List<ImageBucket> getImagesBucketList(boolean refresh)
    {
        if (refresh || bucketList == null)
        {
            bucketList = buildImagesBucketList();
        }
        return bucketList;
    }

    private List<ImageBucket> buildImagesBucketList()
    {
        Map<String, ImageBucket> buckets = new LinkedHashMap<String, ImageBucket>();
        // The cursor reads below use indexes 0 to 3, so they must keep this column order.
        String[] columns = {MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA,
            MediaStore.Images.Media.BUCKET_ID, MediaStore.Images.Media.BUCKET_DISPLAY_NAME};
        Cursor cursor = null;
        try
        {
            // Newest-modified first makes each folder's images newest first and, through the
            // insertion-ordered map, orders the folders by their newest picture.
            cursor = resolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, columns, null, null,
                    MediaStore.Images.Media.DATE_MODIFIED + " DESC");
            if (cursor != null)
            {
                while (cursor.moveToNext())
                {
                    String path = cursor.getString(1);
                    // Rows whose file is no longer on disk are dropped, so the counts include only
                    // files that exist.
                    if (path == null || !new File(path).exists())
                    {
                        continue;
                    }
                    String bucketId = cursor.getString(2);
                    ImageBucket bucket = buckets.get(bucketId);
                    if (bucket == null)
                    {
                        bucket = new ImageBucket();
                        // The folder name comes from the first (newest) row seen for this bucket
                        // id.
                        bucket.bucketName = cursor.getString(3);
                        buckets.put(bucketId, bucket);
                    }
                    ImageItem item = new ImageItem();
                    item.imageId = cursor.getString(0);
                    item.imagePath = path;
                    item.isSelected = PictureUtils.map.containsKey(path);
                    bucket.imageList.add(item);
                    bucket.count++;
                }
            }
        }
        finally
        {
            // Closed in finally so the cursor is released even when a row read throws; a null
            // cursor simply yields an empty list.
            if (cursor != null)
            {
                cursor.close();
            }
        }
        return new ArrayList<ImageBucket>(buckets.values());
    }
}
