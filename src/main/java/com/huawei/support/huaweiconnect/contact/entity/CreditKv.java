/*
 * Parcelable name/value pair for one credit entry of a profile, with both values held as strings.
 * Writing is delegated to ParcelHelper and reading to CreditKvCreator, so the two must keep the
 * fields in the same order.
 */
package com.huawei.support.huaweiconnect.contact.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.huawei.support.huaweiconnect.bbs.links.ParcelHelper;

/**
 * 个人资料中的积分项
 */
public class CreditKv implements Parcelable {
    public static final Parcelable.Creator<CreditKv> CREATOR = new CreditKvCreator();

    private String name;
    private String value;

    @Override
    public int describeContents() {
        // 0 means the contents hold no file descriptors.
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
