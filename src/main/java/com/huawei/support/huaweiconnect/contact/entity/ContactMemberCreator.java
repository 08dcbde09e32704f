/*
 * Rebuilds ContactMember objects from a Parcel by filling a new, empty instance through
 * ParcelHelper, which mirrors ContactMember.writeToParcel.
 */
package com.huawei.support.huaweiconnect.contact.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.huawei.support.huaweiconnect.bbs.links.ParcelHelper;

/**
 * @ClassName: ContactMemberCreator
 *
 */
class ContactMemberCreator implements Parcelable.Creator<ContactMember> {

	@Override
	public ContactMember createFromParcel(Parcel source) {
		ContactMember result = new ContactMember();
		ParcelHelper.readFromParcel(source, result);
		return result;
	}

	@Override
	public ContactMember[] newArray(int size) {
		return new ContactMember[size];
	}

}
