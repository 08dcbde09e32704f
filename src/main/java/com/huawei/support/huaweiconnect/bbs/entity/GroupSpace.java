/*
 * Holds one group space record that is stored in table t_gs and passed between Android components
 * as a Parcelable. Most fields map to columns through @Column. rank, hasforwarded and topicList
 * carry no annotation, and isInviteMember and members are marked Transient. Parcelling goes
 * through ParcelHelper in both directions: writeToParcel here writes, and GroupSpaceCreator reads
 * into a fresh instance. Besides the plain accessors, positional helpers read the title, the
 * replies and views pair, and the last poster of the first three entries of topicList, and return
 * null when the list is too short.
 */
package com.huawei.support.huaweiconnect.bbs.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.huawei.mjet.datastorage.db.annotation.Column;
import com.huawei.mjet.datastorage.db.annotation.Id;
import com.huawei.mjet.datastorage.db.annotation.Table;
import com.huawei.mjet.datastorage.db.annotation.Transient;
import com.huawei.support.huaweiconnect.bbs.links.ParcelHelper;
import com.huawei.support.huaweiconnect.contact.entity.ContactMember;

import java.util.List;

@Table(name = "t_gs")
public class GroupSpace implements Parcelable {
    /** 圈子ID */
    @Id
    @Column(column = "groupSpaceId")
    private String groupSpaceId;
    /** 圈子名称 */
    @Column(column = "groupSpaceName")
    private String groupSpaceName;
    /** 圈子描述 */
    @Column(column = "groupSpaceDesc")
    private String groupSpaceDesc;
    /** 圈子logo */
    @Column(column = "groupSpaceLogo")
    private String groupSpaceLogo;
    /** 创建人 */
    @Column(column = "owner")
    private String owner;
    
    private String rank;
    /** 创建时间  createTime */
    @Column(column = "createTime")
    private String createTime;
    /** 成员数 */
    @Column(column = "memberNum")
    private String memberNum;
    /** 话题数 */
    @Column(column = "topicNum")
    private String topicNum;
    /** 浏览数？*/
    @Column(column = "viewNum")
    private String viewNum;
    /*** 是否预批准 */
    @Column(column = "isOrdered")
    private int isOrdered;
    /** 是否可以打开   ? isopen ：是否可以打开，为0 不可以打开，为1可以打开 */
    @Column(column = "isopen")
    private int isopen;
    /** 是否为加入组元素，为0不为加入组，为1为加入组 */
    @Column(column = "isJoined")
    private int isJoined;
    /** 加入方式，为1表示需验证加入 */
    @Column(column = "joinType")
    private int joinType;
    private int hasforwarded;
    /**
     * This list feeds the positional helpers at index 0, 1 and 2. It may be null, and every helper
     * checks for that before indexing.
     */
    private List<TopicEntity> topicList;
    /** 是否邀请本人加入 */
    @Transient
    private String isInviteMember;

    @Column(column = "manager")
    private String manager;
    @Column(column = "viceManager")
    private String viceManager;

    @Transient
    private List<ContactMember> members;

    /**
     * Android rebuilds instances through this creator, which reads with ParcelHelper to match
     * writeToParcel below.
     */
    public static final Parcelable.Creator<GroupSpace> CREATOR = new GroupSpaceCreator();

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The whole field layout is left to ParcelHelper. GroupSpaceCreator calls
        // ParcelHelper.readFromParcel on a new GroupSpace, so the two sides must stay paired if
        // either one changes.
        ParcelHelper.writeToParcel(dest, this);
    }

    public String getGroupSpaceId() {
        return groupSpaceId;
    }

    public void setGroupSpaceId(String groupSpaceId) {
        this.groupSpaceId = groupSpaceId;
    }

    public String getGroupSpaceName() {
        return groupSpaceName;
    }

    public void setGroupSpaceName(String groupSpaceName) {
        this.groupSpaceName = groupSpaceName;
    }

    public String getGroupSpaceDesc() {
        return groupSpaceDesc;
    }

    public void setGroupSpaceDesc(String groupSpaceDesc) {
        this.groupSpaceDesc = groupSpaceDesc;
    }

    public String getGroupSpaceLogo() {
        return groupSpaceLogo;
    }

    public void setGroupSpaceLogo(String groupSpaceLogo) {
        this.groupSpaceLogo = groupSpaceLogo;
    }

    public String getOwner() {
        return owner;
    }

    public void setOwner(String owner) {
        this.owner = owner;
    }

    public String getRank() {
        return rank;
    }

    public void setRank(String rank) {
        this.rank = rank;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getMemberNum() {
        return memberNum;
    }

    public void setMemberNum(String memberNum) {
        this.memberNum = memberNum;
    }

    public String getTopicNum() {
        return topicNum;
    }

    public void setTopicNum(String topicNum) {
        this.topicNum = topicNum;
    }

    public String getViewNum() {
        return viewNum;
    }

    public void setViewNum(String viewNum) {
        this.viewNum = viewNum;
    }

    public int getIsOrdered() {
        return isOrdered;
    }

    public void setIsOrdered(int isOrdered) {
        this.isOrdered = isOrdered;
    }

    public int getIsopen() {
        return isopen;
    }

    public void setIsopen(int isopen) {
        this.isopen = isopen;
    }

    public int getIsJoined() {
        return isJoined;
    }

    public void setIsJoined(int isJoined) {
        this.isJoined = isJoined;
    }

    public int getJoinType() {
        return joinType;
    }

    public void setJoinType(int joinType) {
        this.joinType = joinType;
    }

    /**
     * Each helper checks for both a null list and a list that is too short. With two topics,
     * getFirstTitle and getSecondTitle return titles, but getThirdTitle returns null because a
     * size of 2 is not greater than 2.
     */
    public String getFirstTitle(){
        if ( topicList!= null && topicList.size()>0 )
            return topicList.get(0).getTopicTitle();
        return null;
    }
    /**
     * Returns a new two-element array with replies at index 0 and views at index 1, or null when
     * there is no first topic.
     */
    public String[] getFirstReply(){
        if ( topicList!= null && topicList.size()>0 )
            return new String[]{topicList.get(0).getReplies(),topicList.get(0).getViews()};
        return null;
    }
    /**
     * Returns the last poster of topic 0, or null when the list is null or empty.
     */
    public String getFirstUser(){
        if ( topicList!= null && topicList.size()>0 ){
            return topicList.get(0).getLastposter();
        }
        return null;
    }
    /**
     * Follows the same pattern as the first-topic helpers shifted to index 1, so it needs at least
     * two topics.
     */
    public String getSecondTitle(){
        if ( topicList!= null && topicList.size()>1 )
            return topicList.get(1).getTopicTitle();
        return null;
    }
    public String[] getSecondReply(){
        if ( topicList!= null && topicList.size()>1 )
            return new String[]{topicList.get(1).getReplies(),topicList.get(1).getViews()};
        return null;
    }
    public String getSecondUser(){
        if ( topicList!= null && topicList.size()>1 ){
            return topicList.get(1).getLastposter();
        }
        return null;
    }
    /**
     * Index 2 needs at least three topics; no helper reads any topic past the third.
     */
    public String getThirdTitle(){
        if ( topicList!= null && topicList.size()>2 )
            return topicList.get(2).getTopicTitle();
        return null;
    }
    public String[] getThirdReply(){
        if ( topicList!= null && topicList.size()>2 )
            return new String[]{topicList.get(2).getReplies(),topicList.get(2).getViews()};
        return null;
    }
    public String getThirdUser(){
        if ( topicList!= null && topicList.size()>2 ){
            return topicList.get(2).getLastposter();
        }
        return null;
    }
    /**
     * Returns the stored list itself, so changes made through it show up in the positional
     * helpers.
     */
    public List<TopicEntity> getTopicList() {
        return topicList;
    }

    public void setTopicList(List<TopicEntity> topicList) {
        this.topicList = topicList;
    }

    public String getIsInviteMember() {
        return isInviteMember;
    }

    public void setIsInviteMember(String isInviteMember) {
        this.isInviteMember = isInviteMember;
    }

    public String getManager() {
        return manager;
    }

    public void setManager(String manager) {
        this.manager = manager;
    }

    public String getViceManager() {
        return viceManager;
    }

    public void setViceManager(String viceManager) {
        this.viceManager = viceManager;
    }

    /**
     * Turns the int flag into a Boolean: 1 gives true, and every other value, such as 0 or 2,
     * gives false.
     */
    public Boolean getIsJoin(){
        return this.isJoined == 1 ? true : false;
    }

	/**
	 * @return the hasforwarded
	 */
	public int getHasforwarded() {
		return hasforwarded;
	}

	/**
	 * @param hasforwarded the hasforwarded to set
	 */
	public void setHasforwarded(int hasforwarded) {
		this.hasforwarded = hasforwarded;
	}

    public List<ContactMember> getMembers() {
        return members;
    }

    public void setMembers(List<ContactMember> members) {
        this.members = members;
    }
}
