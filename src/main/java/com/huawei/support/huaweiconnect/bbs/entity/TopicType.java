/*
 * Parcelable topic type with a display name and a string type id; it writes its own parcel instead
 * of using ParcelHelper.
 */
package com.huawei.support.huaweiconnect.bbs.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class TopicType implements Parcelable {
    private String name;
    private String typeid;

    public static final Parcelable.Creator<TopicType> CREATOR = new TopicTypeCreator();

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order is name, then typeid, and TopicTypeCreator must read the two strings in that
        // order.
        dest.writeString(name);
        dest.writeString(typeid);
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTypeid() {
        return typeid;
    }

    public void setTypeid(String typeid) {
        this.typeid = typeid;
    }
}
