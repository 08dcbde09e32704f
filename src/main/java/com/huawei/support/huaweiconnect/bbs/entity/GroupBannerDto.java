/*
 * Parcelable banner entry pairing an image URL with the id and name of a topic. ParcelHelper
 * writes it from the object itself, and GroupBannerDtoCreator reads it back.
 */
package com.huawei.support.huaweiconnect.bbs.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.huawei.support.huaweiconnect.bbs.links.ParcelHelper;

public class GroupBannerDto implements Parcelable {
    private String imageUrl;
    /**
     * Unlike the string URL and name, the topic id is a primitive int and is 0 when unset.
     */
    private int topicId;
    private String topicName;

    public static final Parcelable.Creator<GroupBannerDto> CREATOR = new GroupBannerDtoCreator();

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        ParcelHelper.writeToParcel(dest, this);
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public int getTopicId() {
        return topicId;
    }

    public void setTopicId(int topicId) {
        this.topicId = topicId;
    }

    public String getTopicName() {
        return topicName;
    }

    public void setTopicName(String topicName) {
        this.topicName = topicName;
    }
}
