/*
 * Carries one forum topic entry, with its id and title, type, browse and reply counts, creation
 * time, author names, identity badge and group space, and makes it passable between Android
 * components as a Parcelable. Parceling in both directions goes through ParcelHelper.
 * writeToParcel hands this object to it, and MyForumCreator builds an empty MyForum and has
 * ParcelHelper fill it. Both sides therefore rely on ParcelHelper reading fields back in the form
 * it wrote them.
 */
package com.huawei.support.huaweiconnect.mysetting.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.huawei.support.huaweiconnect.bbs.links.ParcelHelper;

public class MyForum implements Parcelable{

	/**
	 * Kept separate from topicId; nothing here links the two, so each must be set on its own.
	 */
	private int id;
	/**
	 * 帖子Id
	 */
	private int topicId;
	/**
	 * 帖子标题
	 */
	private String topicTitle;
	/**
	 * 话题类型
	 */
	private String topicType;
	/**
	 * 浏览数
	 */
	private String browseNum;
	/**
	 * 回复数
	 */
	private String replyNum;
	/**
	 * 创建时间字符串
	 */
	private String createTime;
	/**
	 * 用户昵称
	 */
	private String nickname;
	/**
	 * 用户名
	 */
	private String userName;
	/**
	 * 用户身份标识
	 */
	private int userIdentifier;
	/**
	 * 用户身份标识图片
	 */
	private String userIdentifierLogo;
	/**
	 * GS Id
	 */
	private String groupSpaceId;
	/**
	 * GS 名称
	 */
	private String groupSpaceName;
	
	/**
	 * Android looks this field up by name when unparceling, so it must stay public, static and
	 * named CREATOR.
	 */
	public static final Creator<MyForum> CREATOR = new MyForumCreator();
	
	/**
	 * The counts are stored as strings, so this class does no numeric parsing or formatting.
	 */
	public String getBrowseNum() {
		return browseNum;
	}
	public String getCreateTime() {
		return createTime;
	}
	public String getGroupSpaceId() {
		return groupSpaceId;
	}
	public String getGroupSpaceName() {
		return groupSpaceName;
	}
	public int getId() {
		return id;
	}
	public String getNickname() {
		return nickname;
	}
	public String getReplyNum() {
		return replyNum;
	}
	public int getTopicId() {
		return topicId;
	}
	public String getTopicTitle() {
		return topicTitle;
	}
	public String getTopicType() {
		return topicType;
	}
	public int getUserIdentifier() {
		return userIdentifier;
	}
	public String getUserIdentifierLogo() {
		return userIdentifierLogo;
	}
	public String getUserName() {
		return userName;
	}
	public void setBrowseNum(String browseNum) {
		this.browseNum = browseNum;
	}
	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}
	public void setGroupSpaceId(String groupSpaceId) {
		this.groupSpaceId = groupSpaceId;
	}
	public void setGroupSpaceName(String groupSpaceName) {
		this.groupSpaceName = groupSpaceName;
	}
	public void setId(int id) {
		this.id = id;
	}
	public void setNickname(String nickname) {
		this.nickname = nickname;
	}
	public void setReplyNum(String replyNum) {
		this.replyNum = replyNum;
	}
	public void setTopicId(int topicId) {
		this.topicId = topicId;
	}
	public void setTopicTitle(String topicTitle) {
		this.topicTitle = topicTitle;
	}
	public void setTopicType(String topicType) {
		this.topicType = topicType;
	}
	public void setUserIdentifier(int userIdentifier) {
		this.userIdentifier = userIdentifier;
	}
	public void setUserIdentifierLogo(String userIdentifierLogo) {
		this.userIdentifierLogo = userIdentifierLogo;
	}
	public void setUserName(String userName) {
		this.userName = userName;
	}
	@Override
	public int describeContents() {
		// Zero marks no special contents, such as file descriptors, in the parcel.
		return 0;
	}
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		ParcelHelper.writeToParcel(dest, this);		
	}	
	
}
