/*
 * Parcelable description of a post attachment: a numeric id, a name, a URL and an integer status.
 * Writing is delegated to ParcelHelper with the object itself, and GroupPostAttachDtoCreator
 * restores it; TopicEntity and TopicPost hold lists of these.
 */
package com.huawei.support.huaweiconnect.bbs.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.huawei.support.huaweiconnect.bbs.links.ParcelHelper;

public class GroupPostAttachDto implements Parcelable {
    private int attachId;
    private String name;
    private String url;
    /**
     * Status is stored as a raw int; no value is interpreted within this class.
     */
    private int status;

    public static final Parcelable.Creator<GroupPostAttachDto> CREATOR = new GroupPostAttachDtoCreator();

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        ParcelHelper.writeToParcel(dest, this);
    }

    public int getAttachId() {
        return attachId;
    }

    public void setAttachId(int attachId) {
        this.attachId = attachId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
