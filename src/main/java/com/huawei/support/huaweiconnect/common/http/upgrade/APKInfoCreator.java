/*
 * Rebuilds APKInfo objects from a Parcel by creating an empty instance for ParcelHelper to fill,
 * and makes typed arrays for Android's Parcelable machinery.
 */
package com.huawei.support.huaweiconnect.common.http.upgrade;

import android.os.Parcel;
import android.os.Parcelable;

import com.huawei.support.huaweiconnect.bbs.links.ParcelHelper;

class APKInfoCreator implements Parcelable.Creator<APKInfo> {
	@Override
	public APKInfo createFromParcel(Parcel source) {
		APKInfo apkInfo = new APKInfo();
		ParcelHelper.readFromParcel(source, apkInfo);
		return apkInfo;
	}

	@Override
	public APKInfo[] newArray(int size) {
		return new APKInfo[size];
	}
}
