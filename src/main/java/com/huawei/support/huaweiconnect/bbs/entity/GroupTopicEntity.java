/*
 * Holds one topic row for the local database, mapped by the mjet annotations to table t_bbs_topic,
 * with a string group_id column tying the topic to a group space and plain accessors for every
 * field.
 */
package com.huawei.support.huaweiconnect.bbs.entity;

import com.huawei.mjet.datastorage.db.annotation.Column;
import com.huawei.mjet.datastorage.db.annotation.Table;

@Table(name = "t_bbs_topic")
public class GroupTopicEntity {
	
	/**
	 * Unlike GroupDataEntity, no field here carries the Id annotation; id is an ordinary mapped
	 * column.
	 */
	@Column(column="id")
	private int id;
	
	@Column(column="tid")
	private int topicId;
	
	@Column(column="title")
	private String topicName;
	
	@Column(column="type")
	private int topicType;
	
	@Column(column="topic_time")
	private long topicTime;
	
	@Column(column="group_id")
	private String groupSpaceId;
	
	@Column(column="type_flags")
	private int typeFlags;

	public GroupTopicEntity(){}

	/**
	 * Copies all seven fields, id included, so the copy describes the same stored row; entity must
	 * not be null.
	 */
	public GroupTopicEntity(GroupTopicEntity entity){
		this.id = entity.id;
		this.topicId = entity.topicId;
		this.topicName = entity.topicName;
		this.topicType = entity.topicType;
		this.topicTime = entity.topicTime;
		this.groupSpaceId = entity.groupSpaceId;
		this.typeFlags = entity.typeFlags;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getTopicId() {
		return topicId;
	}

	public void setTopicId(int topicId) {
		this.topicId = topicId;
	}

	public String getTopicName() {
		return topicName;
	}

	public void setTopicName(String topicName) {
		this.topicName = topicName;
	}

	public int getTopicType() {
		return topicType;
	}

	public void setTopicType(int topicType) {
		this.topicType = topicType;
	}

	public long getTopicTime() {
		return topicTime;
	}

	public void setTopicTime(long topicTime) {
		this.topicTime = topicTime;
	}

	public String getGroupSpaceId() {
		return groupSpaceId;
	}

	public void setGroupSpaceId(String groupSpaceId) {
		this.groupSpaceId = groupSpaceId;
	}

	public int getTypeFlags() {
		return typeFlags;
	}

	public void setTypeFlags(int typeFlags) {
		this.typeFlags = typeFlags;
	}

}
