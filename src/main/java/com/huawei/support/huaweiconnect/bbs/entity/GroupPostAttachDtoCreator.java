/*
 * Rebuilds GroupPostAttachDto objects from a Parcel by creating an empty instance and having
 * ParcelHelper fill its fields.
 */
package com.huawei.support.huaweiconnect.bbs.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.huawei.support.huaweiconnect.bbs.links.ParcelHelper;

class GroupPostAttachDtoCreator implements Parcelable.Creator<GroupPostAttachDto> {

	@Override
	public GroupPostAttachDto createFromParcel(Parcel source) {
		GroupPostAttachDto _domain = new GroupPostAttachDto();
		// The fields must be read in the same layout they were written in, or values shift into
		// the wrong fields.
		ParcelHelper.readFromParcel(source, _domain);
		return _domain;
	}

	@Override
	public GroupPostAttachDto[] newArray(int size) {
		return new GroupPostAttachDto[size];
	}

}
