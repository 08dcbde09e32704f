/*
 * Parcelable record of a forum topic: ids, title, owning group space, author, images, content,
 * status flags, counters, times, forwarding settings and an attachment list. Unlike the entities
 * that delegate to ParcelHelper, it writes its own fields, and TopicEntityCreator reads parcels
 * back. Getters and setters store and return fields directly, with no checks or copies.
 */
package com.huawei.support.huaweiconnect.bbs.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class TopicEntity implements Parcelable {
    /**
     * Topic and post ids are ints and are 0 when never set.
     */
    private int topicId;
    private int postId;
    private String topicTitle;
    private String groupSpaceId;
    private String groupSpaceName;
    private String topicType;
    private String uid;
    private String userName;
    private String userImageUrl;
    private String titleImageUrl;
    private String content;
    /**
     * Marker flags for top, hot and good; only top is written to the parcel.
     */
    private boolean top;
    private boolean hot;
    private boolean good;
    /**
     * Reply and good counts are ints, while browseNum, replies and views are kept as strings.
     */
    private int replyNum;
    private int goodNum;
    /**
     * Stored as a String, so no numeric parsing happens here.
     */
    private String browseNum;
    private String category;
    /**
     * Both dateline and createTime are plain strings; no date format is applied in this class.
     */
    private String dateline;
    private String createTime;
    private String summary;
    private String userIdentifierLogo;
    /**
     * isAllowForward is a String while isConnect is an int, so each must be compared by its own
     * type.
     */
    private String isAllowForward;
    private int isConnect;
    private String lastposter;
    private String replies;
    private String views;
    /**
     * videoFlags is a raw int; its bits or values are not interpreted in this class.
     */
    private int videoFlags;
    /**
     * The attachment list is shared by reference: getAttachs returns, and setAttachs stores, the
     * same List object, so changes made by callers are seen here.
     */
    private List<GroupPostAttachDto> attachs;

    public static final Parcelable.Creator<TopicEntity> CREATOR = new TopicEntityCreator();

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes exactly this sequence: topicId and postId; then title, group space id and name, topic
     * type, uid, user name, user image URL, title image URL and content as strings; and finally
     * top. TopicEntityCreator must read values in the same order and types. Fields from hot onward
     * are not carried through a parcel.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(topicId);
        dest.writeInt(postId);
        dest.writeString(topicTitle);
        dest.writeString(groupSpaceId);
        dest.writeString(groupSpaceName);
        dest.writeString(topicType);
        dest.writeString(uid);
        dest.writeString(userName);
        dest.writeString(userImageUrl);
        dest.writeString(titleImageUrl);
        dest.writeString(content);
        // The boolean is stored as an int, 1 for true and 0 for false, because writeInt is used
        // here.
        dest.writeInt(top ? 1 : 0);
    }

    public int getTopicId() {
        return topicId;
    }

    public void setTopicId(int topicId) {
        this.topicId = topicId;
    }

    public int getPostId() {
        return postId;
    }

    public void setPostId(int postId) {
        this.postId = postId;
    }

    public String getTopicTitle() {
        return topicTitle;
    }

    public void setTopicTitle(String topicTitle) {
        this.topicTitle = topicTitle;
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

    public String getTopicType() {
        return topicType;
    }

    public void setTopicType(String topicType) {
        this.topicType = topicType;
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

    public String getUserImageUrl() {
        return userImageUrl;
    }

    public void setUserImageUrl(String userImageUrl) {
        this.userImageUrl = userImageUrl;
    }

    public String getTitleImageUrl() {
        return titleImageUrl;
    }

    public void setTitleImageUrl(String titleImageUrl) {
        this.titleImageUrl = titleImageUrl;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public boolean isTop() {
        return top;
    }

    public void setTop(boolean top) {
        this.top = top;
    }

    public boolean isHot() {
        return hot;
    }

    public void setHot(boolean hot) {
        this.hot = hot;
    }

    public boolean isGood() {
        return good;
    }

    public void setGood(boolean good) {
        this.good = good;
    }

    public int getReplyNum() {
        return replyNum;
    }

    public void setReplyNum(int replyNum) {
        this.replyNum = replyNum;
    }

    public int getGoodNum() {
        return goodNum;
    }

    public void setGoodNum(int goodNum) {
        this.goodNum = goodNum;
    }

    public String getBrowseNum() {
        return browseNum;
    }

    public void setBrowseNum(String browseNum) {
        this.browseNum = browseNum;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getDateline() {
        return dateline;
    }

    public void setDateline(String dateline) {
        this.dateline = dateline;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public String getUserIdentifierLogo() {
        return userIdentifierLogo;
    }

    public void setUserIdentifierLogo(String userIdentifierLogo) {
        this.userIdentifierLogo = userIdentifierLogo;
    }

    public String getIsAllowForward() {
        return isAllowForward;
    }

    public void setIsAllowForward(String isAllowForward) {
        this.isAllowForward = isAllowForward;
    }

    public int getIsConnect() {
        return isConnect;
    }

    public void setIsConnect(int isConnect) {
        this.isConnect = isConnect;
    }

    public String getLastposter() {
        return lastposter;
    }

    public void setLastposter(String lastposter) {
        this.lastposter = lastposter;
    }

    public String getReplies() {
        return replies;
    }

    public void setReplies(String replies) {
        this.replies = replies;
    }

    public String getViews() {
        return views;
    }

    public void setViews(String views) {
        this.views = views;
    }

    public int getVideoFlags() {
        return videoFlags;
    }

    public void setVideoFlags(int videoFlags) {
        this.videoFlags = videoFlags;
    }

    /**
     * Returns the stored list itself, or null when none was set.
     */
    public List<GroupPostAttachDto> getAttachs() {
        return attachs;
    }

    public void setAttachs(List<GroupPostAttachDto> attachs) {
        this.attachs = attachs;
    }
}
