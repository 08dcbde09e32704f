/*
 * Plain data holder for one medal: its id, name, description, image URL and an ownership marker.
 * Each field has a getter and setter that store and return values unchanged.
 */
package com.huawei.support.huaweiconnect.mysetting.entity;

public class Medal {

	/**
	 * 勋章Id
	 */
	private int medalId;
	/**
	 * 勋章名称
	 */
	private String medalName;
	/**
	 * 勋章描述
	 */
	private String medalDesc;
	/**
	 * 勋章照片
	 */
	private String medalImageUrl;
	/**
	 * 是否已拥有该勋章
	 */
	private int isOwned;
	
	/**
	 * Ownership is an int rather than a boolean; this class gives no meaning to any value, and
	 * like the other int fields it starts at zero.
	 */
	public int getIsOwned() {
		return isOwned;
	}
	public String getMedalDesc() {
		return medalDesc;
	}
	public int getMedalId() {
		return medalId;
	}
	public String getMedalImageUrl() {
		return medalImageUrl;
	}
	public String getMedalName() {
		return medalName;
	}
	public void setIsOwned(int isOwned) {
		this.isOwned = isOwned;
	}
	public void setMedalDesc(String medalDesc) {
		this.medalDesc = medalDesc;
	}
	public void setMedalId(int medalId) {
		this.medalId = medalId;
	}
	public void setMedalImageUrl(String medalImageUrl) {
		this.medalImageUrl = medalImageUrl;
	}
	public void setMedalName(String medalName) {
		this.medalName = medalName;
	}
	
}
