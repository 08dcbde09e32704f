/*
 * Rebuilds CreditKv objects from a Parcel by filling a new, empty instance through ParcelHelper,
 * and sizes typed arrays for Parcelable.
 */
package com.huawei.support.huaweiconnect.contact.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.huawei.support.huaweiconnect.bbs.links.ParcelHelper;

/**
 * @ClassName: CreditKvCreator
 *
 */
class CreditKvCreator implements Parcelable.Creator<CreditKv> {

	@Override
	public CreditKv createFromParcel(Parcel source) {
		CreditKv result = new CreditKv();
		ParcelHelper.readFromParcel(source, result);
		return result;
	}

	@Override
	public CreditKv[] newArray(int size) {
		return new CreditKv[size];
	}

}
