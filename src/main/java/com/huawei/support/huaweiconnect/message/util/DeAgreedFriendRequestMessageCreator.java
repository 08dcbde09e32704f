/*
 * Parcelable factory behind DeAgreedFriendRequestMessage.CREATOR: createFromParcel calls the
 * Parcel constructor, and newArray returns an array of nulls.
 */
package com.huawei.support.huaweiconnect.message.util;

import android.os.Parcel;
import android.os.Parcelable;

class DeAgreedFriendRequestMessageCreator implements Parcelable.Creator<DeAgreedFriendRequestMessage> {

	@Override
	public DeAgreedFriendRequestMessage createFromParcel(Parcel source) {
		return new DeAgreedFriendRequestMessage(source);
	}

	@Override
	public DeAgreedFriendRequestMessage[] newArray(int size) {
		return new DeAgreedFriendRequestMessage[size];
	}

}
