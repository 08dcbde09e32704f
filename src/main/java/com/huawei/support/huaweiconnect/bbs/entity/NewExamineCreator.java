/*
 * Rebuilds NewExamine objects from a parcel by creating an empty instance and letting ParcelHelper
 * fill its fields; it also creates arrays of NewExamine of a given size.
 */
package com.huawei.support.huaweiconnect.bbs.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.huawei.support.huaweiconnect.bbs.links.ParcelHelper;

class NewExamineCreator implements Parcelable.Creator<NewExamine> {

	@Override
	public NewExamine createFromParcel(Parcel source) {
		NewExamine _entity = new NewExamine();
		ParcelHelper.readFromParcel(source, _entity);
		return _entity;
	}

	@Override
	public NewExamine[] newArray(int size) {
		return new NewExamine[size];
	}

}
