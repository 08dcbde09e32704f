/*
 * Rebuilds GroupSpaceCategoryDto objects from a Parcel by creating an empty category and letting
 * ParcelHelper fill it.
 */
package com.huawei.support.huaweiconnect.bbs.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.huawei.support.huaweiconnect.bbs.links.ParcelHelper;

class GroupSpaceCategoryDtoCreator implements Parcelable.Creator<GroupSpaceCategoryDto> {

	@Override
	public GroupSpaceCategoryDto createFromParcel(Parcel source) {
		GroupSpaceCategoryDto _category = new GroupSpaceCategoryDto();
		// The read must follow the same field layout used when the category was written, or values
		// end up in the wrong fields.
		ParcelHelper.readFromParcel(source, _category);
		return _category;
	}

	@Override
	public GroupSpaceCategoryDto[] newArray(int size) {
		return new GroupSpaceCategoryDto[size];
	}

}
