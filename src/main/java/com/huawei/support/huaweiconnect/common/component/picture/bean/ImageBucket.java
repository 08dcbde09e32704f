package com.huawei.support.huaweiconnect.common.component.picture.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * A picture folder of the media store.
 */
public class ImageBucket
{
    public String bucketName;

    public int count;

    public List<ImageItem> imageList = new ArrayList<ImageItem>();
}
