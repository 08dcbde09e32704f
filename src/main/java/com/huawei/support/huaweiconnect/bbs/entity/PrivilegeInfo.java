package com.huawei.support.huaweiconnect.bbs.entity;

import android.os.Parcelable;

/**
 * 用户对话题的操作权限
 */
public class PrivilegeInfo {

	/**
	 * Each privilege is text, not a boolean, so it can carry the three states none, all and
	 * confirm noted beside it.
	 */
	private String hasDelPrivilege;// 用户是否具有删除话题或回复的权限，none无权限
									// ,all表示都有权限，confirm表示需要审核操作过才有权限

	private String hasTopPrivilege;// 用户是否具有置顶话题的权限？？ none无权限
									// ,all表示都有权限，confirm表示需要审核过才有权限 ？（）

	private String hasCheckAttachPrivilege;// 用户是否具有审核话题附件的权限

	/**
	 * Instances read from a parcel are filled by ParcelHelper.readFromParcel inside
	 * PrivilegeInfoCreator.
	 */
	public static final Parcelable.Creator<PrivilegeInfo> CREATOR = new PrivilegeInfoCreator();

	/**
	 * @return the hasDelPrivilege
	 */
	public String getHasDelPrivilege() {
		return hasDelPrivilege;
	}

	/**
	 * @return the hasTopPrivilege
	 */
	public String getHasTopPrivilege() {
		return hasTopPrivilege;
	}

	/**
	 * @return the hasCheckAttachPrivilege
	 */
	public String getHasCheckAttachPrivilege() {
		return hasCheckAttachPrivilege;
	}

	/**
	 * @param hasDelPrivilege
	 *            the hasDelPrivilege to set
	 */
	public void setHasDelPrivilege(String hasDelPrivilege) {
		this.hasDelPrivilege = hasDelPrivilege;
	}

	/**
	 * @param hasTopPrivilege
	 *            the hasTopPrivilege to set
	 */
	public void setHasTopPrivilege(String hasTopPrivilege) {
		this.hasTopPrivilege = hasTopPrivilege;
	}

	/**
	 * @param hasCheckAttachPrivilege
	 *            the hasCheckAttachPrivilege to set
	 */
	public void setHasCheckAttachPrivilege(String hasCheckAttachPrivilege) {
		this.hasCheckAttachPrivilege = hasCheckAttachPrivilege;
	}

}
