/*
 * Rebuilds DomainEntity objects from a Parcel for Android's Parcelable machinery by filling a
 * fresh instance through ParcelHelper.
 */
package com.huawei.support.huaweiconnect.bbs.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.huawei.support.huaweiconnect.bbs.links.ParcelHelper;

class DomainEntityCreator implements Parcelable.Creator<DomainEntity> {

	@Override
	public DomainEntity createFromParcel(Parcel source) {
		DomainEntity _entity = new DomainEntity();
		// The read side must follow the same field layout the instance was written with.
		ParcelHelper.readFromParcel(source, _entity);
		return _entity;
	}

	@Override
	public DomainEntity[] newArray(int size) {
		// Returns an array of the requested length with every slot null.
		return new DomainEntity[size];
	}

}
