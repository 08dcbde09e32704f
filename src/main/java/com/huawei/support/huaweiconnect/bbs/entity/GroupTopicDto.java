/*
 * Parcelable payload for a topic in a group space, holding the target space id, title, a tclass
 * value and the body content, all as strings. Parcel writing goes through ParcelHelper with this
 * object, and GroupTopicDtoCreator restores it.
 */
package com.huawei.support.huaweiconnect.bbs.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.huawei.support.huaweiconnect.bbs.links.ParcelHelper;

public class GroupTopicDto implements Parcelable {
    private String groupSpaceId;
    private String topicTitle;
    /**
     * tclass is kept as an opaque string; this class neither checks nor converts it.
     */
    private String tclass;
    private String content;

    public static final Parcelable.Creator<GroupTopicDto> CREATOR = new GroupTopicDtoCreator();

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Passing this lets ParcelHelper decide which fields to write; the CREATOR must read them
        // back in the same way.
        ParcelHelper.writeToParcel(dest, this);
    }

    public String getGroupSpaceId() {
        return groupSpaceId;
    }

    public void setGroupSpaceId(String groupSpaceId) {
        this.groupSpaceId = groupSpaceId;
    }

    public String getTopicTitle() {
        return topicTitle;
    }

    public void setTopicTitle(String topicTitle) {
        this.topicTitle = topicTitle;
    }

    public String getTclass() {
        return tclass;
    }

    public void setTclass(String tclass) {
        this.tclass = tclass;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
