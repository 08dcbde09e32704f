/*
 * Parcelable value holding a domain id and a name. Serialization is delegated to ParcelHelper,
 * which receives the whole object, and DomainEntityCreator rebuilds instances from a parcel.
 */
package com.huawei.support.huaweiconnect.bbs.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.huawei.support.huaweiconnect.bbs.links.ParcelHelper;

public class DomainEntity implements Parcelable {
    private String did;
    private String name;

    public static final Parcelable.Creator<DomainEntity> CREATOR = new DomainEntityCreator();

    /**
     * Zero declares that the parcelled content holds no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        ParcelHelper.writeToParcel(dest, this);
    }

    public String getDid() {
        return did;
    }

    public void setDid(String did) {
        this.did = did;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
