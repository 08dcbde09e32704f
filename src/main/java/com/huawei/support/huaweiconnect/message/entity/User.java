/*
 * Persistent and parcelable record of an IM user, holding uid (the primary key), display name and
 * photo URL. The column annotations map it to the t_user table. Writing to a Parcel is delegated
 * to a shared helper, while reading back goes through UserCreator, so the two must keep the same
 * field order.
 */
package com.huawei.support.huaweiconnect.message.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.huawei.mjet.datastorage.db.annotation.Column;
import com.huawei.mjet.datastorage.db.annotation.Id;
import com.huawei.mjet.datastorage.db.annotation.Table;
import com.huawei.support.huaweiconnect.bbs.links.ParcelHelper;

/**
 * 融云用户信息的本地缓存，t_user表
 */
@Table(name = "t_user")
public class User implements Parcelable {
    /**
     * Parcelable requires this creator for unmarshalling; it must read exactly what ParcelHelper
     * writes.
     */
    public static final Parcelable.Creator<User> CREATOR = new UserCreator();

    @Column(column = "uid")
    @Id
    private String uid;

    @Column(column = "name")
    private String name;

    @Column(column = "photo")
    private String photo;

    public User() {
    }

    public User(String uid, String name, String photo) {
        this.uid = uid;
        this.name = name;
        this.photo = photo;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        ParcelHelper.writeToParcel(dest, this);
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhoto() {
        return photo;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }
}
