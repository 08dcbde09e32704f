/*
 * Parcelable factory behind CommandNotificationMessage.CREATOR: createFromParcel calls the Parcel
 * constructor, and newArray returns an array of nulls.
 */
package com.huawei.support.huaweiconnect.message.util;

import android.os.Parcel;
import android.os.Parcelable;

class CommandNotificationMessageCreator implements Parcelable.Creator<CommandNotificationMessage> {

	@Override
	public CommandNotificationMessage createFromParcel(Parcel source) {
		return new CommandNotificationMessage(source);
	}

	@Override
	public CommandNotificationMessage[] newArray(int size) {
		return new CommandNotificationMessage[size];
	}
}
