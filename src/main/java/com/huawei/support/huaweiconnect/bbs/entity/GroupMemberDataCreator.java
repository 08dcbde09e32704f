/*
 * Rebuilds GroupMemberData from a Parcel by reading back the six strings that
 * GroupMemberData.writeToParcel wrote.
 */
package com.huawei.support.huaweiconnect.bbs.entity;

import android.os.Parcel;
import android.os.Parcelable;

class GroupMemberDataCreator implements Parcelable.Creator<GroupMemberData> {

	@Override
	public GroupMemberData createFromParcel(Parcel source) {
		GroupMemberData _data = new GroupMemberData();
        // These reads must keep writeToParcel's exact order. The role flags were never written, so
        // they stay null here.
        _data.setGroupID(source.readString());
        _data.setName(source.readString());
        _data.setImage(source.readString());
        _data.setTag(source.readString());
        _data.setSignature(source.readString());
        _data.setCreateTime(source.readString());
		return _data;
	}

	@Override
	public GroupMemberData[] newArray(int size) {
		return new GroupMemberData[size];
	}

}
