/*
 * Rebuilds GroupBannerDto objects from a Parcel by creating an empty instance and letting
 * ParcelHelper fill its fields.
 */
package com.huawei.support.huaweiconnect.bbs.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.huawei.support.huaweiconnect.bbs.links.ParcelHelper;

class GroupBannerDtoCreator implements Parcelable.Creator<GroupBannerDto> {

	@Override
	public GroupBannerDto createFromParcel(Parcel source) {
		GroupBannerDto _domain = new GroupBannerDto();
		// The read layout must match how the instance was written, or values land in the wrong
		// fields.
		ParcelHelper.readFromParcel(source, _domain);
		return _domain;
	}

	@Override
	public GroupBannerDto[] newArray(int size) {
		return new GroupBannerDto[size];
	}

}
