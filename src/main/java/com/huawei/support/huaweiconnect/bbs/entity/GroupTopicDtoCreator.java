/*
 * Rebuilds GroupTopicDto objects from a Parcel by creating an empty instance and having
 * ParcelHelper fill its fields.
 */
package com.huawei.support.huaweiconnect.bbs.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.huawei.support.huaweiconnect.bbs.links.ParcelHelper;

class GroupTopicDtoCreator implements Parcelable.Creator<GroupTopicDto> {

	@Override
	public GroupTopicDto createFromParcel(Parcel source) {
		GroupTopicDto _domain = new GroupTopicDto();
		// The fields must be read in the layout they were written in, or values shift between
		// fields.
		ParcelHelper.readFromParcel(source, _domain);
		return _domain;
	}

	@Override
	public GroupTopicDto[] newArray(int size) {
		return new GroupTopicDto[size];
	}

}
