/*
 * Rebuilds TopicPost objects from a Parcel by creating an empty post and having ParcelHelper fill
 * its fields.
 */
package com.huawei.support.huaweiconnect.bbs.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.huawei.support.huaweiconnect.bbs.links.ParcelHelper;

class TopicPostCreator implements Parcelable.Creator<TopicPost> {

	@Override
	public TopicPost createFromParcel(Parcel source) {
		TopicPost _domain = new TopicPost();
		// The read must follow the layout used when the post was written, or values end up in the
		// wrong fields.
		ParcelHelper.readFromParcel(source, _domain);
		return _domain;
	}

	@Override
	public TopicPost[] newArray(int size) {
		return new TopicPost[size];
	}

}
