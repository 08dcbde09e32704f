package com.huawei.support.huaweiconnect.message.entity;

import com.huawei.mjet.datastorage.db.annotation.Column;
import com.huawei.mjet.datastorage.db.annotation.Id;
import com.huawei.mjet.datastorage.db.annotation.NoAutoIncrement;
import com.huawei.mjet.datastorage.db.annotation.Table;

import java.io.Serializable;

/**
 * 个人消息实体类
 */
@Table(name = "t_personal_msg")
public class PersonalMessage implements Serializable {
	
	/**
	 * Fixed serial version; changing it makes instances serialized under the old value fail to
	 * deserialize.
	 */
	private static final long serialVersionUID = 1L;
	
	@Column(column = "createTime")
	private String createTime;
	
	@Column(column = "flags")
	private String flags; 
	
	/**
	 * isDel and flags are strings, not booleans or numbers, so their values must match what other
	 * code compares them against.
	 */
	@Column(column = "isDel")
	private String isDel; 
	
	@Column(column = "lastMessageContent")
	private String lastMessageContent; 
	
	/**
	 * lastSyncTime and syncTime are longs and default to 0 when never set, while createTime is a
	 * string. Comparing them against createTime needs a conversion first.
	 */
	@Column(column = "lastSyncTime")
	private long lastSyncTime; 
	
	@NoAutoIncrement
	@Id
	@Column(column = "_id")
	private int plid; 
	
	/**
	 * Each party's name, id, image URL and nickname sit in separate columns. Changing one leaves
	 * the others as they were.
	 */
	@Column(column = "receiver")
	private String receiver; 
	
	/**
	 * Sender and receiver ids are ints here, while ChatMessage keeps creatorId as a string, so
	 * matching them across the two needs a conversion.
	 */
	@Column(column = "receiverId")
	private int receiverId; 
	
	@Column(column = "receiverImageUrl")
	private String receiverImageUrl; 
	
	@Column(column = "receiverNickname")
	private String receiverNickname; 
	
	@Column(column = "sender")
	private String sender; 
	
	@Column(column = "senderId")
	private int senderId; 
	
	@Column(column = "senderImageUrl")
	private String senderImageUrl; 
	
	@Column(column = "senderNickname")
	private String senderNickname; 
	
	@Column(column = "syncTime")
	private long syncTime;

	/**
	 * 功能描述：得到消息创建时间
	 * 	
	 * @return 消息创建时间
	 */
	public String getCreateTime() {
		return createTime;
	}

	/**
	 * 功能描述：得到标示
	 * 	
	 * @return flags
	 */
	public String getFlags() {
		return flags;
	}

	/**
	 * 功能描述：得到是否已删除
	 * 	
	 * @return 是否已删除
	 */
	public String getIsDel() {
		return isDel;
	}

	/**
	 * 功能描述：得到最后一条消息
	 * 	
	 * @return lastMessageContent
	 */
	public String getLastMessageContent() {
		return lastMessageContent;
	}

	/**
	 * 功能描述：得到最近一次同步时间
	 * 	
	 * @return lastSyncTime
	 */
	public long getLastSyncTime() {
		return lastSyncTime;
	}

	/**
	 * 功能描述：得到plid
	 * 	
	 * @return plid
	 */
	public int getPlid() {
		return plid;
	}

	/**
	 * 功能描述：得到接收者
	 * 	
	 * @return 接收者
	 */
	public String getReceiver() {
		return receiver;
	}

	/**
	 * 功能描述：得到接收人ID
	 * 	
	 * @return receiverId
	 */
	public int getReceiverId() {
		return receiverId;
	}

	/**
	 * 功能描述：得到接收人头像URL
	 * 	
	 * @return 接收人头像URL
	 */
	public String getReceiverImageUrl() {
		return receiverImageUrl;
	}

	/**
	 * 功能描述：得到接收人昵称
	 * 	
	 * @return 接收人昵称
	 */
	public String getReceiverNickname() {
		return receiverNickname;
	}

	/**
	 * 功能描述：得到发送者
	 * 	
	 * @return sender
	 */
	public String getSender() {
		return sender;
	}

	/**
	 * 功能描述：得到发送者ID
	 * 	
	 * @return senderId
	 */
	public int getSenderId() {
		return senderId;
	}

	/**
	 * 功能描述：得到发送者头像URL
	 * 	
	 * @return senderImageUrl
	 */
	public String getSenderImageUrl() {
		return senderImageUrl;
	}

	/**
	 * 功能描述：得到发送者昵称
	 * 	
	 * @return senderNickname
	 */
	public String getSenderNickname() {
		return senderNickname;
	}

	/**
	 * 功能描述：得到消息同步时间
	 * 	
	 * @return syncTime
	 */
	public long getSyncTime() {
		return syncTime;
	}

	/**
	 * 功能描述：设置创建时间
	 * 	
	 * @param createTime createTime
	 */
	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	/**
	 * 功能描述：设置标示
	 * 	
	 * @param flags flags
	 */
	public void setFlags(String flags) {
		this.flags = flags;
	}

	/**
	 * 功能描述：设置是否删除
	 * 	
	 * @param isDel isDel
	 */
	public void setIsDel(String isDel) {
		this.isDel = isDel;
	}

	/**
	 * 功能描述：设置最后一条消息内容
	 * 	
	 * @param lastMessageContent lastMessageContent
	 */
	public void setLastMessageContent(String lastMessageContent) {
		this.lastMessageContent = lastMessageContent;
	}

	/**
	 * 功能描述：设置最后一次同步时间
	 * 	
	 * @param lastSyncTime lastSyncTime
	 */
	public void setLastSyncTime(long lastSyncTime) {
		this.lastSyncTime = lastSyncTime;
	}

	/**
	 * 功能描述：设置主键plid
	 * 	
	 * @param plid plid
	 */
	public void setPlid(int plid) {
		this.plid = plid;
	}

	/**
	 * 功能描述：设置接收者
	 * 	
	 * @param receiver receiver
	 */
	public void setReceiver(String receiver) {
		this.receiver = receiver;
	}

	/**
	 * 功能描述：设置接收者ID
	 * 	
	 * @param receiverId receiverId
	 */
	public void setReceiverId(int receiverId) {
		this.receiverId = receiverId;
	}

	/**
	 * 功能描述：设置接收者头像URL
	 * 	
	 * @param receiverImageUrl receiverImageUrl
	 */
	public void setReceiverImageUrl(String receiverImageUrl) {
		this.receiverImageUrl = receiverImageUrl;
	}

	/**
	 * 功能描述：设置接收者昵称
	 * 	
	 * @param receiverNickname receiverNickname
	 */
	public void setReceiverNickname(String receiverNickname) {
		this.receiverNickname = receiverNickname;
	}

	/**
	 * 功能描述：设置发送者
	 * 	
	 * @param sender sender
	 */
	public void setSender(String sender) {
		this.sender = sender;
	}

	/**
	 * 功能描述：设置发送者ID
	 * 	
	 * @param senderId senderId
	 */
	public void setSenderId(int senderId) {
		this.senderId = senderId;
	}

	/**
	 * 功能描述：设置发送者头像URL
	 * 	
	 * @param senderImageUrl senderImageUrl
	 */
	public void setSenderImageUrl(String senderImageUrl) {
		this.senderImageUrl = senderImageUrl;
	}

	/**
	 * 功能描述：设置发送者昵称
	 * 	
	 * @param senderNickname senderNickname
	 */
	public void setSenderNickname(String senderNickname) {
		this.senderNickname = senderNickname;
	}

	/**
	 * 功能描述：设置消息同步时间
	 * 	
	 * @param syncTime syncTime
	 */
	public void setSyncTime(long syncTime) {
		this.syncTime = syncTime;
	}
}
