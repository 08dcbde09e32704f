/*
 * Holds one group space row for the local database, mapped by the mjet annotations to table
 * t_bbs_group with one column per field; plain getters and setters expose every field.
 */
package com.huawei.support.huaweiconnect.bbs.entity;

import com.huawei.mjet.datastorage.db.annotation.Column;
import com.huawei.mjet.datastorage.db.annotation.Id;
import com.huawei.mjet.datastorage.db.annotation.Table;

/**
 * 群空间实体
 */
@Table(name="t_bbs_group")
public class GroupDataEntity {
	/**
	 * Primary key of the stored row; the copy constructor does not copy it, so a copy keeps the
	 * default 0.
	 */
	@Id
	@Column(column="id")
	private int id;
    
	@Column(column="gid")
	private int gid;
	
    /**
     * Group space identifier as a string, stored in column group_id and separate from the integer
     * gid.
     */
    @Column(column="group_id")
    private String groupSpaceId;
    
    @Column(column="group_name")
    private String groupSpaceName;
    
    @Column(column="refresh_time")
    private long groupSpaceLastTime;
    
    @Column(column="member_count")
    private int memberCount;
    
    @Column(column="type_flags")
    private int typeFlags;
    
    public GroupDataEntity(){}
    
    /**
     * Copies every field except id; entity must not be null, as its fields are read directly.
     */
    public GroupDataEntity(GroupDataEntity entity){
    	this.gid = entity.gid;
    	this.groupSpaceId = entity.groupSpaceId;
    	this.groupSpaceName = entity.groupSpaceName;
    	this.groupSpaceLastTime = entity.groupSpaceLastTime;
    	this.memberCount = entity.memberCount;
    	this.typeFlags = entity.typeFlags;
    }

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getGid() {
		return gid;
	}

	public void setGid(int gid) {
		this.gid = gid;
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

	public long getGroupSpaceLastTime() {
		return groupSpaceLastTime;
	}

	public void setGroupSpaceLastTime(long groupSpaceLastTime) {
		this.groupSpaceLastTime = groupSpaceLastTime;
	}

	public int getMemberCount() {
		return memberCount;
	}

	public void setMemberCount(int memberCount) {
		this.memberCount = memberCount;
	}

	public int getTypeFlags() {
		return typeFlags;
	}

	public void setTypeFlags(int typeFlags) {
		this.typeFlags = typeFlags;
	}
}
