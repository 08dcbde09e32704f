/*
 * Rebuilds User objects from an Android Parcel by filling a fresh User through ParcelHelper, and
 * allocates typed User arrays on request.
 */
package com.huawei.support.huaweiconnect.message.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.huawei.support.huaweiconnect.bbs.links.ParcelHelper;

/**
 * parcelable解析类
 */
class UserCreator implements Parcelable.Creator<User> {
    @Override
    public User createFromParcel(Parcel parcel) {
        User u = new User();
        // Fields are filled in place on the new instance, which is then returned.
        ParcelHelper.readFromParcel(parcel, u);
        return u;
    }

    @Override
    public User[] newArray(int size) {
        return new User[size];
    }
}
