/*
 * Parcelable reply post within a topic: post id, author uid, name and image URI, content, creation
 * time and attachment list. Writing is delegated to ParcelHelper with the object itself, and
 * TopicPostCreator rebuilds instances.
 */
package com.huawei.support.huaweiconnect.bbs.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.huawei.support.huaweiconnect.bbs.links.ParcelHelper;

import java.util.List;

public class TopicPost implements Parcelable {
    /**
     * postId is an int that is 0 when unset, while the author uid is a string.
     */
    private int postId;
    private String uid;
    private String userName;
    private String userImageUri;
    private String content;
    /**
     * createTime is kept as text; no date parsing happens in this class.
     */
    private String createTime;
    /**
     * The attachment list is held by reference: setAttachs stores the caller's list and getAttachs
     * returns it, possibly null.
     */
    private List<GroupPostAttachDto> attachs;

    public static final Parcelable.Creator<TopicPost> CREATOR = new TopicPostCreator();

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        ParcelHelper.writeToParcel(dest, this);
    }

    public int getPostId() {
        return postId;
    }

    public void setPostId(int postId) {
        this.postId = postId;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserImageUri() {
        return userImageUri;
    }

    public void setUserImageUri(String userImageUri) {
        this.userImageUri = userImageUri;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public List<GroupPostAttachDto> getAttachs() {
        return attachs;
    }

    public void setAttachs(List<GroupPostAttachDto> attachs) {
        this.attachs = attachs;
    }
}
