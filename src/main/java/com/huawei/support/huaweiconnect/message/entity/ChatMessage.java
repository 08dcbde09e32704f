package com.huawei.support.huaweiconnect.message.entity;

import com.huawei.mjet.datastorage.db.annotation.Column;
import com.huawei.mjet.datastorage.db.annotation.Id;
import com.huawei.mjet.datastorage.db.annotation.NoAutoIncrement;
import com.huawei.mjet.datastorage.db.annotation.Table;

import java.io.Serializable;

/**
 * 聊天消息实体类
 */
@Table(name = "t_chat_msg")
public class ChatMessage implements Serializable {
	
	/**
	 * Fixed serial version; changing it makes instances serialized under the old value fail to
	 * deserialize.
	 */
	private static final long serialVersionUID = 1L;
	
	/**
	 * Creation time is kept as a string, unlike the long sync times in PersonalMessage, so sorting
	 * by it depends on the string format.
	 */
	@Column(column = "createTime")
	private String createTime;
	
	@Column(column = "creator")
	private String creator;
	
	@Column(column = "creatorId")
	private String creatorId;
	
	@Column(column = "creatorNickname")
	private String creatorNickname;
	
	@Column(column = "flags")
	private String flags;
	
	/**
	 * isDel and flags are strings rather than booleans or numbers, so callers must agree on the
	 * exact text values.
	 */
	@Column(column = "isDel")
	private String isDel;
	
	@Column(column = "message")
	private String message;
	
	/**
	 * Same name and int type as the primary key of PersonalMessage.
	 */
	@Column(column = "plid")
	private int plid;
	
	@NoAutoIncrement
	@Id
	@Column(column = "_id")
	private int pmid;
	
	/**
	 * Plain boolean column, so an instance that was never set reads as false.
	 */
	@Column(column = "send")
	private boolean send;

	/**
	 * 功能描述：得到时间
	 * 	
	 * @return 消息创建时间
	 */
	public String getCreateTime() {
		return createTime;
	}

	/**
	 * 功能描述：创建者
	 * 	
	 * @return 创建者
	 */
	public String getCreator() {
		return creator;
	}

	/**
	 * 功能描述：创建者id
	 * 	
	 * @return 创建者id
	 */
	public String getCreatorId() {
		return creatorId;
	}

	/**
	 * 功能描述：昵称
	 * 	
	 * @return 昵称
	 */
	public String getCreatorNickname() {
		return creatorNickname;
	}

	/**
	 * 功能描述：flags
	 * 	
	 * @return 消息类型
	 */
	public String getFlags() {
		return flags;
	}

	/**
	 * 功能描述：isDel
	 * 	
	 * @return 是否已删除
	 */
	public String getIsDel() {
		return isDel;
	}

	/**
	 * 功能描述：消息内容
	 * 	
	 * @return 消息内容
	 */
	public String getMessage() {
		return message;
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
	 * 功能描述：得到主键pmid
	 * 	
	 * @return pmid
	 */
	public int getPmid() {
		return pmid;
	}

	/**
	 * 功能描述：判断是否 为发送者
	 * 	
	 * @return 是否为发送者
	 */
	public boolean isSend() {
		return send;
	}

	/**
	 * 功能描述：创建时间
	 * 	
	 * @param createTime 创建时间
	 */
	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	/**
	 * 功能描述：创建者
	 * 	
	 * @param creator 创建者
	 */
	public void setCreator(String creator) {
		this.creator = creator;
	}

	/**
	 * 功能描述：创建者ID
	 * 	
	 * @param creatorId creatorId
	 */
	public void setCreatorId(String creatorId) {
		this.creatorId = creatorId;
	}

	/**
	 * 功能描述：创建者昵称
	 * 	
	 * @param creatorNickname creatorNickname
	 */
	public void setCreatorNickname(String creatorNickname) {
		this.creatorNickname = creatorNickname;
	}

	/**
	 * 功能描述：消息标识
	 * 	
	 * @param flags 消息标识
	 */
	public void setFlags(String flags) {
		this.flags = flags;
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
	 * 功能描述：消息内容
	 * 	
	 * @param message 消息内容
	 */
	public void setMessage(String message) {
		this.message = message;
	}

	/**
	 * 功能描述：设置plid
	 * 	
	 * @param plid plid
	 */
	public void setPlid(int plid) {
		this.plid = plid;
	}

	/**
	 * 功能描述：设置主键pmid
	 * 	
	 * @param pmid pmid
	 */
	public void setPmid(int pmid) {
		this.pmid = pmid;
	}

	/**
	 * 功能描述：判断是否是发送者
	 * 	
	 * @param send 是否是发送者
	 */
	public void setSend(boolean send) {
		this.send = send;
	}
}
