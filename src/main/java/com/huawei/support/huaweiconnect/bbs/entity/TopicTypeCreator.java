/*
 * Rebuilds TopicType from a Parcel by reading its name and then its typeid, both as strings.
 */
package com.huawei.support.huaweiconnect.bbs.entity;

import android.os.Parcel;
import android.os.Parcelable;

class TopicTypeCreator implements Parcelable.Creator<TopicType> {

	@Override
	public TopicType createFromParcel(Parcel source) {
		TopicType _type = new TopicType();
		// The two strings must be read in the same order they were written, or name and typeid
		// swap.
		_type.setName(source.readString());
		_type.setTypeid(source.readString());
		return _type;
	}

	@Override
	public TopicType[] newArray(int size) {
		return new TopicType[size];
	}

}
