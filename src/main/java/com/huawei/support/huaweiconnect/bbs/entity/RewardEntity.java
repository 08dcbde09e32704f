/*
 * Parcelable name and value pair of strings describing a reward, serialized by ParcelHelper from
 * the object itself and rebuilt by RewardEntityCreator.
 */
package com.huawei.support.huaweiconnect.bbs.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.huawei.support.huaweiconnect.bbs.links.ParcelHelper;

public class RewardEntity implements Parcelable {
    private String name;
    /**
     * The value is held as a String, so any numeric meaning is left to callers.
     */
    private String value;

    public static final Parcelable.Creator<RewardEntity> CREATOR = new RewardEntityCreator();

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        ParcelHelper.writeToParcel(dest, this);
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
