/*
 * Holds one entry for a group space request or invitation: who, when, which space, the reason and
 * display details. It is a Parcelable whose write side goes through ParcelHelper and whose read
 * side goes through NewExamineCreator.
 */
package com.huawei.support.huaweiconnect.bbs.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.huawei.support.huaweiconnect.bbs.links.ParcelHelper;

public class NewExamine implements Parcelable {
	/**
	 * 审核人的uid
	 */
	private String uid;
	/**
	 * 入群申请的时间
	 */
	private String joindateline;
	/**
	 * 申请的状态 1表示申请加入，2表示圈子邀请
	 */
	private String operate;
	/**
	 * 圈子ID
	 */
	private String groupSpaceId;
	/**
	 * 创建时间
	 */
	private String createTime;
	/**
	 * 审核人的头像URL
	 */
	private String userImageUrl;
	/**
	 * 审核人昵称
	 */
	private String nickname;
	/**
	 * 圈子申请理由
	 */
	private String applyReason;

	/**
	 * Android rebuilds instances through this creator, so it must read the same layout that
	 * ParcelHelper writes in writeToParcel.
	 */
	public static final Parcelable.Creator<NewExamine> CREATOR = new NewExamineCreator();


	/**
	 * This explicit no-argument constructor leaves every field null, so all values come from
	 * setters or from unparcelling.
	 */
	public NewExamine(){

	}
	public String getUid() {
		return uid;
	}
	public String getJoindateline() {
		return joindateline;
	}
	public String getOperate() {
		return operate;
	}
	public String getGroupSpaceId() {
		return groupSpaceId;
	}
	public String getCreateTime() {
		return createTime;
	}

	public String getUserImageUrl() {
		return userImageUrl;
	}
	public String getNickname() {
		return nickname;
	}
	public String getApplyReason() {
		return applyReason;
	}
	public void setUid(String uid) {
		this.uid = uid;
	}
	public void setJoindateline(String joindateline) {
		this.joindateline = joindateline;
	}
	/**
	 * operate holds 1 for a join application and 2 for an invitation, stored as strings, so
	 * compare it with string equality rather than as numbers.
	 */
	public void setOperate(String operate) {
		this.operate = operate;
	}
	public void setGroupSpaceId(String groupSpaceId) {
		this.groupSpaceId = groupSpaceId;
	}
	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}
	public void setUserImageUrl(String userImageUrl) {
		this.userImageUrl = userImageUrl;
	}
	public void setNickname(String nickname) {
		this.nickname = nickname;
	}
	public void setApplyReason(String applyReason) {
		this.applyReason = applyReason;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The whole field layout is left to ParcelHelper, and the reading side must use that same
		// layout.
		ParcelHelper.writeToParcel(dest, this);
	}
}
