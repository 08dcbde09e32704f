/*
 * Parcelable creator that rebuilds an MPLoginResult through its Parcel constructor and allocates
 * empty result arrays.
 */
package com.huawei.mjet.login.multiform.model;

import android.os.Parcel;
import android.os.Parcelable;

class MPLoginResultCreator implements Parcelable.Creator<MPLoginResult> {

	@Override
	public MPLoginResult createFromParcel(Parcel source) {
		return new MPLoginResult(source);
	}

	@Override
	public MPLoginResult[] newArray(int size) {
		return new MPLoginResult[size];
	}
}
