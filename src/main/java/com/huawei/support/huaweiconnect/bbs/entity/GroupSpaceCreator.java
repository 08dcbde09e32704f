/*
 * Rebuilds GroupSpace objects from a Parcel, the reading half of the ParcelHelper pair used in
 * GroupSpace.writeToParcel.
 */
package com.huawei.support.huaweiconnect.bbs.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.huawei.support.huaweiconnect.bbs.links.ParcelHelper;

class GroupSpaceCreator implements Parcelable.Creator<GroupSpace> {

	@Override
	public GroupSpace createFromParcel(Parcel source) {
		GroupSpace _group_space = new GroupSpace();
		// This call must stay matched with ParcelHelper.writeToParcel in GroupSpace, since both
		// sides share one layout.
		ParcelHelper.readFromParcel(source, _group_space);
		return _group_space;
	}

	@Override
	public GroupSpace[] newArray(int size) {
		return new GroupSpace[size];
	}

}
