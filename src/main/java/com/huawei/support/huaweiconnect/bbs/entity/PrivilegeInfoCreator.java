/*
 * Rebuilds PrivilegeInfo objects from a Parcel by creating an empty instance and having
 * ParcelHelper fill its fields.
 */
package com.huawei.support.huaweiconnect.bbs.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.huawei.support.huaweiconnect.bbs.links.ParcelHelper;

class PrivilegeInfoCreator implements Parcelable.Creator<PrivilegeInfo> {

	@Override
	public PrivilegeInfo createFromParcel(Parcel source) {
		PrivilegeInfo _info = new PrivilegeInfo();
		// The read layout must match how the fields were written, or the privilege strings land in
		// the wrong fields.
		ParcelHelper.readFromParcel(source, _info);
		return _info;
	}

	@Override
	public PrivilegeInfo[] newArray(int size) {
		return new PrivilegeInfo[size];
	}

}
