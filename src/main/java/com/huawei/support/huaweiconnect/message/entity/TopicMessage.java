package com.huawei.support.huaweiconnect.message.entity;

import com.huawei.mjet.datastorage.db.annotation.Column;
import com.huawei.mjet.datastorage.db.annotation.Id;
import com.huawei.mjet.datastorage.db.annotation.Table;

import java.io.Serializable;

/**
 * 话题消息实体类
 */
@Table(name = "t_topic_msg")
public class TopicMessage implements Serializable {

	/**
	 * Fixed serial version; changing it makes instances serialized under the old value fail to
	 * deserialize.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Creation time is kept as a string, as in the other message entities.
	 */
	@Column(column = "createTime")
	private String createTime;

	@Column(column = "flags")
	private String flags;

	@Column(column = "fromUser")
	private String fromUser;

	/**
	 * fromUserId is a string, matching SystemMessage, while PersonalMessage uses int ids.
	 */
	@Column(column = "fromUserId")
	private String fromUserId;

	@Id
	@Column(column = "_id")
	private int id;

	@Column(column = "isDel")
	private String isDel;

	@Column(column = "messageId")
	private String messageId;

	@Column(column = "notifyType")
	private String notifyType;
	private String remark;

	@Column(column = "topicId")
	private String topicId;

	@Column(column = "topicTitle")
	private String topicTitle;

	/**
	 * 功能描述：返回 创建时间
	 * 	
	 * @return 创建时间
	 */
	public String getCreateTime() {
		return createTime;
	}

	/**
	 * 功能描述：返回flags
	 * 	
	 * @return flags
	 */
	public String getFlags() {
		return flags;
	}

	/**
	 * 功能描述：返回 发送者名称
	 * 	
	 * @return 发送者名称
	 */
	public String getFromUser() {
		return fromUser;
	}

	/**
	 * 功能描述：返回发送者ID
	 * 	
	 * @return 发送者ID
	 */
	public String getFromUserId() {
		return fromUserId;
	}

	/**
	 * 功能描述：返回 主键ID
	 * 	
	 * @return 主键ID
	 */
	public int getId() {
		return id;
	}

	/**
	 * 功能描述：判断 是否已删除
	 * 	
	 * @return 是否已删除
	 */
	public String getIsDel() {
		return isDel;
	}

	/**
	 * 功能描述：返回消息ID
	 * 	
	 * @return 消息ID
	 */
	public String getMessageId() {
		return messageId;
	}

	/**
	 * 功能描述：返回消息类型
	 * 	
	 * @return 消息类型
	 */
	public String getNotifyType() {
		return notifyType;
	}

	/**
	 * 功能描述：返回备注
	 * 	
	 * @return 备注
	 */
	public String getRemark() {
		return remark;
	}

	/**
	 * 功能描述：返回话题ID
	 * 	
	 * @return 话题ID
	 */
	public String getTopicId() {
		return topicId;
	}

	/**
	 * 功能描述：返回话题标题
	 * 	
	 * @return 话题标题
	 */
	public String getTopicTitle() {
		return topicTitle;
	}

	/**
	 * 功能描述：设置创建时间
	 * 	
	 * @param createTime 创建时间
	 */
	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	/**
	 * 功能描述：设置标示
	 * 	
	 * @param flags 标示
	 */
	public void setFlags(String flags) {
		this.flags = flags;
	}

	/**
	 * 功能描述：设置发送者名称
	 * 	
	 * @param fromUser 发送者名称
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
	 * 功能描述：设置主键ID
	 * 	
	 * @param id 主键ID
	 */
	public void setId(int id) {
		this.id = id;
	}

	/**
	 * 功能描述：是否删除
	 * 	
	 * @param isDel 是否删除
	 */
	public void setIsDel(String isDel) {
		this.isDel = isDel;
	}

	/**
	 * 功能描述：设置消息ID
	 * 	
	 * @param messageId 消息ID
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
	 * 功能描述：设置备注
	 * 	
	 * @param remark 备注
	 */
	public void setRemark(String remark) {
		this.remark = remark;
	}

	/**
	 * 功能描述：设置话题ID
	 * 	
	 * @param topicId 话题ID
	 */
	public void setTopicId(String topicId) {
		this.topicId = topicId;
	}

	/**
	 * 功能描述：设置话题标题
	 * 	
	 * @param topicTitle 话题标题
	 */
	public void setTopicTitle(String topicTitle) {
		this.topicTitle = topicTitle;
	}
}
