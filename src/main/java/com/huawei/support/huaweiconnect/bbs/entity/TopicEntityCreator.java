/*
 * Rebuilds TopicEntity from a Parcel by reading its fields one at a time in a fixed order: two
 * ints, then nine strings, then an int for the top flag.
 */
package com.huawei.support.huaweiconnect.bbs.entity;

import android.os.Parcel;
import android.os.Parcelable;

class TopicEntityCreator implements Parcelable.Creator<TopicEntity> {

    @Override
    public TopicEntity createFromParcel(Parcel source) {
        TopicEntity _entity = new TopicEntity();
        // The read order must match the writing side exactly; reading out of order puts values
        // into the wrong setters, for example a title into groupSpaceId.
        _entity.setTopicId(source.readInt());
        _entity.setPostId(source.readInt());
        _entity.setTopicTitle(source.readString());
        _entity.setGroupSpaceId(source.readString());
        _entity.setGroupSpaceName(source.readString());
        _entity.setTopicType(source.readString());
        _entity.setUid(source.readString());
        _entity.setUserName(source.readString());
        _entity.setUserImageUrl(source.readString());
        _entity.setTitleImageUrl(source.readString());
        _entity.setContent(source.readString());

        // The top flag travels as an int. Only 1 gives true, so 0 or any other value reads back as
        // false.
        int top = source.readInt();
        _entity.setTop(top == 1);

        return _entity;
    }

    @Override
    public TopicEntity[] newArray(int size) {
        return new TopicEntity[size];
    }

}
