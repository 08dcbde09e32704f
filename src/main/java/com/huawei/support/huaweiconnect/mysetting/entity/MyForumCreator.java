/*
 * Rebuilds MyForum objects from a Parcel: it starts from a default instance and has ParcelHelper
 * populate it from the parcel.
 */
package com.huawei.support.huaweiconnect.mysetting.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.huawei.support.huaweiconnect.bbs.links.ParcelHelper;

class MyForumCreator implements Parcelable.Creator<MyForum> {

	@Override
	public MyForum createFromParcel(Parcel source) {
		MyForum myForum = new MyForum();
		ParcelHelper.readFromParcel(source, myForum);
		return myForum;
	}

	@Override
	public MyForum[] newArray(int size) {
		// Returns an array of nulls of the requested size for the framework to fill.
		return new MyForum[size];
	}
}
