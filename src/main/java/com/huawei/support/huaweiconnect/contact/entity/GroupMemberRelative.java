/*
 * Maps one row of table t_gs_member, linking a userId to a groupSpaceId, for the mjet database
 * layer through its Table, Id and Column annotations.
 */
package com.huawei.support.huaweiconnect.contact.entity;

import com.huawei.mjet.datastorage.db.annotation.Column;
import com.huawei.mjet.datastorage.db.annotation.Id;
import com.huawei.mjet.datastorage.db.annotation.Table;

@Table(name = "t_gs_member")
public class GroupMemberRelative {
	/**
	 * id is the primary key column; each column name is the same as its field name.
	 */
	@Id
	@Column(column = "id")
	private int id;
	@Column(column = "userId")
	private String userId;
	@Column(column = "groupSpaceId")
	private String groupSpaceId;

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getGroupSpaceId() {
		return groupSpaceId;
	}

	public void setGroupSpaceId(String groupSpaceId) {
		this.groupSpaceId = groupSpaceId;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

}
