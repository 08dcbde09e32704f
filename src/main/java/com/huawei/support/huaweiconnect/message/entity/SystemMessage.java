package com.huawei.support.huaweiconnect.message.entity;

import com.huawei.mjet.datastorage.db.annotation.Column;
import com.huawei.mjet.datastorage.db.annotation.Id;
import com.huawei.mjet.datastorage.db.annotation.Table;

import java.io.Serializable;

/**
 * 系统消息实体类
 */
@Table(name = "t_sys_msg")
public class SystemMessage implements Serializable {
	
	/**
	 * Fixed serial version; changing it makes instances serialized under the old value fail to
	 * deserialize.
	 */
	private static final long serialVersionUID = 1L;
	
	/**
	 * The auction columns keep their lowercase spellings, "auctionname" and "auctiontid". Changing
	 * those strings changes which stored column the fields map to.
	 */
	@Column(column = "auctionImgUrl")
	private String auctionImgUrl;
	
	@Column(column = "auctionname")
	private String auctionname;
	
	@Column(column = "auctiontid")
	private String auctiontid;

	@Column(column = "content")
	private String content;

	@Column(column = "createTime")
	private String createTime;

	/**
	 * credit is stored as a string, so any arithmetic on it needs parsing first.
	 */
	@Column(column = "credit")
	private String credit;

	@Column(column = "flags")
	private String flags;

	@Column(column = "fromUser")
	private String fromUser;

	/**
	 * fromUserId is a string here, as in TopicMessage, while PersonalMessage keeps sender and
	 * receiver ids as ints.
	 */
	@Column(column = "fromUserId")
	private String fromUserId;

	@Column(column = "groupId")
	private String groupId;

	@Column(column = "groupName")
	private String groupName;

	@Column(column = "groupSpaceLogo")
	private String groupSpaceLogo;

	/**
	 * gviewperm is kept as a raw string with no parsing in this class.
	 */
	@Column(column = "gviewperm")
	private String gviewperm;

	@Id
	@Column(column = "_id")
	private int id;
	
	@Column(column = "isDel")
	private String isDel;

	/**
	 * isNew, like isDel, is a string rather than a boolean, so checks must compare the exact text
	 * stored.
	 */
	@Column(column = "isNew")
	private String isNew;

	@Column(column = "messageId")
	private String messageId;

	@Column(column = "notifyType")
	private String notifyType;
	
	/**
	 * The field is named owner but maps to the column "receiver". Queries by column must use
	 * "receiver", while code reaches it through getOwner and setOwner.
	 */
	@Column(column = "receiver")
	private String owner;

	@Column(column = "reason")
	private String reason;

	/**
	 * topicId and topicTitle use the same column names as in TopicMessage but live in t_sys_msg.
	 */
	@Column(column = "topicId")
	private String topicId;

	@Column(column = "topicTitle")
	private String topicTitle;

	@Column(column = "userImageUrl")
	private String userImageUrl;

	/**
	 * 功能描述：返回拍品图片url
	 * 	
	 * @return 拍品图片url
	 */
	public String getAuctionImgUrl() {
		return auctionImgUrl;
	}
	
	/**
	 * 功能描述：返回 auctionname
	 * 	
	 * @return String
	 */
	public String getAuctionname() {
		return auctionname;
	}

	/**
	 * 功能描述：返回 auctiontid
	 * 	
	 * @return String
	 */
	public String getAuctiontid() {
		return auctiontid;
	}

	/**
	 * 功能描述：返回 content
	 * 	
	 * @return String
	 */
	public String getContent() {
		return content;
	}

	/**
	 * 功能描述：返回 createTime
	 * 	
	 * @return String
	 */
	public String getCreateTime() {
		return createTime;
	}

	/**
	 * 功能描述：返回 credit
	 * 	
	 * @return String
	 */
	public String getCredit() {
		return credit;
	}

	/**
	 * 功能描述：返回 flags
	 * 	
	 * @return String
	 */
	public String getFlags() {
		return flags;
	}

	/**
	 * 功能描述：返回发送者用户名
	 * 	
	 * @return 发送者用户名
	 */
	public String getFromUser() {
		return fromUser;
	}

	/**
	 * 功能描述：返回 发送者ID
	 * 	
	 * @return 发送者ID
	 */
	public String getFromUserId() {
		return fromUserId;
	}

	/**
	 * 功能描述：返回 groupId
	 * 	
	 * @return String
	 */
	public String getGroupId() {
		return groupId;
	}

	/**
	 * 功能描述：返回 组名
	 * 	
	 * @return 组名
	 */
	public String getGroupName() {
		return groupName;
	}

	/**
	 * 功能描述：返回 组空间头像
	 * 	
	 * @return 组空间头像
	 */
	public String getGroupSpaceLogo() {
		return groupSpaceLogo;
	}

	/**
	 * 功能描述：返回 组权限
	 * 	
	 * @return 组权限
	 */
	public String getGviewperm() {
		return gviewperm;
	}

	/**
	 * 功能描述：返回主键ID
	 * 	
	 * @return 主键ID
	 */
	public int getId() {
		return id;
	}

	/**
	 * 功能描述：判断是否已删除
	 * 	
	 * @return 是否已删除
	 */
	public String getIsDel() {
		return isDel;
	}

	/**
	 * 功能描述：判断是否为新消息
	 * 	
	 * @return 是否为已新消息
	 */
	public String getIsNew() {
		return isNew;
	}

	/**
	 * 功能描述：返回 消息ID
	 * 	
	 * @return 消息ID
	 */
	public String getMessageId() {
		return messageId;
	}

	/**
	 * 功能描述：返回 消息通知类型
	 * 	
	 * @return 消息通知类型
	 */
	public String getNotifyType() {
		return notifyType;
	}

	
	/**
	 * 功能描述：返回 owner
	 * 	
	 * @return String
	 */
	public String getOwner() {
		return owner;
	}

	/**
	 * 功能描述：返回 reason
	 * 	
	 * @return String
	 */
	public String getReason() {
		return reason;
	}

	/**
	 * 功能描述：返回 topicId
	 * 	
	 * @return String
	 */
	public String getTopicId() {
		return topicId;
	}

	/**
	 * 功能描述：返回topicTitle
	 * 	
	 * @return String
	 */
	public String getTopicTitle() {
		return topicTitle;
	}

	/**
	 * 功能描述：返回userImageUrl
	 * 	
	 * @return String
	 */
	public String getUserImageUrl() {
		return userImageUrl;
	}

	/**
	 * 功能描述：设置 拍品图片URL
	 * 	
	 * @param auctionImgUrl 拍品图片URL
	 */
	public void setAuctionImgUrl(String auctionImgUrl) {
		this.auctionImgUrl = auctionImgUrl;
	}

	/**
	 * 功能描述：setAuctionname
	 * 	
	 * @param auctionname auctionname
	 */
	public void setAuctionname(String auctionname) {
		this.auctionname = auctionname;
	}

	/**
	 * 功能描述：setAuctiontid
	 * 	
	 * @param auctiontid auctiontid
	 */
	public void setAuctiontid(String auctiontid) {
		this.auctiontid = auctiontid;
	}

	/**
	 * 功能描述：设置content
	 * 	
	 * @param content content
	 */
	public void setContent(String content) {
		this.content = content;
	}

	/**
	 * 功能描述：设置消息创建时间
	 * 	
	 * @param createTime 消息创建时间
	 */
	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	/**
	 * 功能描述：设置credit
	 * 	
	 * @param credit credit
	 */
	public void setCredit(String credit) {
		this.credit = credit;
	}

	/**
	 * 功能描述：设置 标示
	 * 	
	 * @param flags 标示
	 */
	public void setFlags(String flags) {
		this.flags = flags;
	}

	/**
	 * 功能描述：设置 发送者姓名
	 * 	
	 * @param fromUser 发送者姓名
	 */
	public void setFromUser(String fromUser) {
		this.fromUser = fromUser;
	}

	/**
	 * 功能描述：设置发送者ID
	 * 	
	 * @param fromUserId 发送者ID
	 */
	public void setFromUserId(String fromUserId) {
		this.fromUserId = fromUserId;
	}

	/**
	 * 功能描述：设置 组ID
	 * 	
	 * @param groupId 组ID
	 */
	public void setGroupId(String groupId) {
		this.groupId = groupId;
	}

	/**
	 * 功能描述：设置 组名
	 * 	
	 * @param groupName 组名
	 */
	public void setGroupName(String groupName) {
		this.groupName = groupName;
	}

	/**
	 * 功能描述：设置 组头像
	 * 	
	 * @param groupSpaceLogo 组头像
	 */
	public void setGroupSpaceLogo(String groupSpaceLogo) {
		this.groupSpaceLogo = groupSpaceLogo;
	}

	/**
	 * 功能描述：设置 gviewperm
	 * 	
	 * @param gviewperm gviewperm
	 */
	public void setGviewperm(String gviewperm) {
		this.gviewperm = gviewperm;
	}

	/**
	 * 功能描述：设置 主键ID
	 * 	
	 * @param id 主键ID
	 */
	public void setId(int id) {
		this.id = id;
	}

	/**
	 * 功能描述：设置 是否已删除
	 * 	
	 * @param isDel 是否已删除
	 */
	public void setIsDel(String isDel) {
		this.isDel = isDel;
	}

	/**
	 * 功能描述：设置 isNew
	 * 	
	 * @param isNew isNew
	 */
	public void setIsNew(String isNew) {
		this.isNew = isNew;
	}

	/**
	 * 功能描述：设置messageId
	 * 	
	 * @param messageId messageId
	 */
	public void setMessageId(String messageId) {
		this.messageId = messageId;
	}

	/**
	 * 功能描述：设置消息类型
	 * 	
	 * @param notifyType 消息类型
	 */
	public void setNotifyType(String notifyType) {
		this.notifyType = notifyType;
	}

	/**
	 * 功能描述：设置所有者
	 * 	
	 * @param owner 所有者
	 */
	public void setOwner(String owner) {
		this.owner = owner;
	}

	/**
	 * 功能描述：设置理由
	 * 	
	 * @param reason 理由
	 */
	public void setReason(String reason) {
		this.reason = reason;
	}

	/**
	 * 功能描述：设置topicId
	 * 	
	 * @param topicId String
	 */
	public void setTopicId(String topicId) {
		this.topicId = topicId;
	}

	/**
	 * 功能描述：设置话题标题
	 * 	
	 * @param topicTitle topicTitle
	 */
	public void setTopicTitle(String topicTitle) {
		this.topicTitle = topicTitle;
	}

	/**
	 * 功能描述：设置userImageUrl
	 * 	
	 * @param userImageUrl userImageUrl
	 */
	public void setUserImageUrl(String userImageUrl) {
		this.userImageUrl = userImageUrl;
	}
}
