/*
 * Rebuilds RewardEntity objects from a Parcel by creating an empty instance and letting
 * ParcelHelper fill its fields.
 */
package com.huawei.support.huaweiconnect.bbs.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.huawei.support.huaweiconnect.bbs.links.ParcelHelper;

class RewardEntityCreator implements Parcelable.Creator<RewardEntity> {

	@Override
	public RewardEntity createFromParcel(Parcel source) {
		RewardEntity _entity = new RewardEntity();
        // The fields must be read in the layout they were written in, or values shift into the
        // wrong fields.
        ParcelHelper.readFromParcel(source, _entity);
		return _entity;
	}

	@Override
	public RewardEntity[] newArray(int size) {
		return new RewardEntity[size];
	}

}
