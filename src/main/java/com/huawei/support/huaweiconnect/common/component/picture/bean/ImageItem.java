package com.huawei.support.huaweiconnect.common.component.picture.bean;

/**
 * One picture of the media store.
 */
public class ImageItem
{
    public String imageId;

    public String imagePath;

    public boolean isSelected;
}
