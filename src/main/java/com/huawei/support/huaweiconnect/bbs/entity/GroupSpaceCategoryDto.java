/*
 * Parcelable category of group spaces made of a string id and a name, written through ParcelHelper
 * and rebuilt by GroupSpaceCategoryDtoCreator.
 */
package com.huawei.support.huaweiconnect.bbs.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.huawei.support.huaweiconnect.bbs.links.ParcelHelper;

public class GroupSpaceCategoryDto implements Parcelable {
    /**
     * The id is a String, not a number, so it is passed along without parsing.
     */
    private String id;
    private String name;

    public static final Parcelable.Creator<GroupSpaceCategoryDto> CREATOR = new GroupSpaceCategoryDtoCreator();

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        ParcelHelper.writeToParcel(dest, this);
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
