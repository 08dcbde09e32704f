/*
 * Holds one member's profile record, mapped to the t_member table by the column annotations and
 * passed between Android components as a Parcelable. Most members are plain getter and setter
 * pairs. The roles string also feeds three derived boolean flags. Parceling goes through
 * ParcelHelper in both directions: writeToParcel here writes, and ContactMemberCreator reads into
 * an empty instance, so the fields written and read stay the same set by construction.
 */
package com.huawei.support.huaweiconnect.contact.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.huawei.mjet.datastorage.db.annotation.Column;
import com.huawei.mjet.datastorage.db.annotation.Id;
import com.huawei.mjet.datastorage.db.annotation.Table;
import com.huawei.mjet.datastorage.db.annotation.Transient;
import com.huawei.support.huaweiconnect.bbs.links.ParcelHelper;

import java.util.List;

/**
 * @ClassName: ContactMember
 * @Description: t_member表
 *
 */
@Table(name = "t_member")
public class ContactMember implements Parcelable{
	
    /**
     * Android finds this public static field by name when it rebuilds a ContactMember from a
     * Parcel. The work is done in ContactMemberCreator.
     */
    public static final Creator<ContactMember> CREATOR = new ContactMemberCreator();
	
	/**
	 * Primary key of the table: ContactPersonInfoActivity loads a row with findById on this value,
	 * and saveOrUpdate uses it to pick insert or update.
	 */
	@Column(column = "uid")
	@Id
	private String uid;

	@Column(column = "uniportal_id")
	private String uniportal_id;

	@Column(column = "userName")
	private String userName;

	@Column(column = "level")
	private String level;

	
	@Column(column = "nickname")
	private String nickname;

	
	@Column(column = "userImageUrl")
	private String userImageUrl;
	
	@Column(column = "userIdentifier")
	private int userIdentifier;
	
	@Column(column = "userIdentifierLogo")
	private String userIdentifierLogo;
	
	@Column(column = "personalSign")
	private String personalSign;
	
	@Column(column = "personText")
	private String personText;

	@Column(column = "Title_name")
	private String Title_name;
	
	@Column(column = "sortIndex")
	private String sortIndex;
	
	@Transient
	private String sigcode;
	
	private List<CreditKv> creditlist;
	
	@Column(column = "nickname_modify")
	private int nickname_modify;
	
	@Column(column = "prestige")
	private int prestige;
	
	@Column(column = "money")
	private int money;
	
	@Column(column = "email")
	private String email;
	
	@Column(column = "contribute")
	private int contribute;
	
	@Column(column = "medal")
	private String medal;
	
	@Column(column = "credit_score")
	private int credit_score;
	
	@Column(column = "isAdmin")
	private int isAdmin;
	
	/**
	 * Read as a 0/1 flag: ContactPersonInfoActivity shows the decrypted userName only when this
	 * equals 1.
	 */
	@Column(column = "isPrivilege")
	private int isPrivilege;
	
	@Column(column = "roles")
	private String roles;
	
	/**
	 * Treated as a friend flag: a value of 1 makes ContactPersonInfoActivity show the
	 * cancel-friend button, and any other value shows add-friend.
	 */
	@Column(column = "accepted")
	private int accepted;
	
	/**
	 * Kept as a String rather than a parsed time, so any formatting is left to the caller.
	 */
	@Column(column = "acceptTime")
	private String acceptTime;
	
	/**
	 * Not annotated as a column. A value of 1 lets ContactPersonInfoActivity show the decrypted
	 * email, and any other value shows a fixed placeholder string.
	 */
	private int isRegisterMailOpen;
	
	/**
	 * Not annotated as a column. No code shown here reads it apart from its getter.
	 */
	private int isContactMailOpen;

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public String getUniportal_id() {
		return uniportal_id;
	}

	public void setUniportal_id(String uniportal_id) {
		this.uniportal_id = uniportal_id;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getLevel() {
		return level;
	}

	public void setLevel(String level) {
		this.level = level;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public String getUserImageUrl() {
		return userImageUrl;
	}

	public void setUserImageUrl(String userImageUrl) {
		this.userImageUrl = userImageUrl;
	}

	public int getUserIdentifier() {
		return userIdentifier;
	}

	public void setUserIdentifier(int userIdentifier) {
		this.userIdentifier = userIdentifier;
	}

	public String getUserIdentifierLogo() {
		return userIdentifierLogo;
	}

	public void setUserIdentifierLogo(String userIdentifierLogo) {
		this.userIdentifierLogo = userIdentifierLogo;
	}

	public String getPersonalSign() {
		return personalSign;
	}

	public void setPersonalSign(String personalSign) {
		this.personalSign = personalSign;
	}
	
	public String getPersonText() {
		return personText;
	}
	
	public void setPersonText(String personText){
		this.personText = personText;
	}

	public String getTitle_name() {
		return Title_name;
	}

	/**
	 * The parameter differs from the field only in case, so the bare assignment reaches the field
	 * without needing this.
	 */
	public void setTitle_name(String title_name) {
		Title_name = title_name;
	}

	public String getSortIndex() {
		return sortIndex;
	}

	public void setSortIndex(String sortIndex) {
		this.sortIndex = sortIndex;
	}

	public String getSigcode() {
		return sigcode;
	}

	public void setSigcode(String sigcode) {
		this.sigcode = sigcode;
	}
	public List<CreditKv> getCreditlist() {
		return creditlist;
	}

	public void setCreditlist(List<CreditKv> creditlist) {
		this.creditlist = creditlist;
	}

	public int getNickname_modify() {
		return nickname_modify;
	}

	public void setNickname_modify(int nickname_modify) {
		this.nickname_modify = nickname_modify;
	}

	public int getPrestige() {
		return prestige;
	}

	public void setPrestige(int prestige) {
		this.prestige = prestige;
	}

	public int getMoney() {
		return money;
	}

	public void setMoney(int money) {
		this.money = money;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public int getContribute() {
		return contribute;
	}

	public void setContribute(int contribute) {
		this.contribute = contribute;
	}

	public String getMedal() {
		return medal;
	}

	public void setMedal(String medal) {
		this.medal = medal;
	}

	public int getCredit_score() {
		return credit_score;
	}

	public void setCredit_score(int credit_score) {
		this.credit_score = credit_score;
	}

	public int getIsAdmin() {
		return isAdmin;
	}

	public void setIsAdmin(int isAdmin) {
		this.isAdmin = isAdmin;
	}

	public int getIsPrivilege() {
		return isPrivilege;
	}

	public void setIsPrivilege(int isPrivilege) {
		this.isPrivilege = isPrivilege;
	}

	public String getRoles() {
		return roles;
	}

	public void setRoles(String roles) {
		this.roles = roles;
	}
	
	/**
	 * Role flags are substring tests on roles, and a null roles yields false instead of throwing.
	 * For example, roles "0,3" makes getIsOwner true, getIsManager false and getIsChecker true.
	 */
	public boolean getIsOwner(){
		return roles!=null?roles.contains("0"):false;
	}
	
	/**
	 * Same null-safe substring test as getIsOwner, looking for "1".
	 */
	public boolean getIsManager(){
		return roles!=null?roles.contains("1"):false;
	}
	
	/**
	 * Same null-safe substring test as getIsOwner, looking for "3".
	 */
	public boolean getIsChecker(){
		return roles!=null?roles.contains("3"):false;
	}
	
	public int getAccepted() {
		return accepted;
	}

	public void setAccepted(int accepted) {
		this.accepted = accepted;
	}

	public String getAcceptTime() {
		return acceptTime;
	}

	public void setAcceptTime(String acceptTime) {
		this.acceptTime = acceptTime;
	}

	public int getIsRegisterMailOpen() {
		return isRegisterMailOpen;
	}

	public void setIsRegisterMailOpen(int isRegisterMailOpen) {
		this.isRegisterMailOpen = isRegisterMailOpen;
	}

	public int getIsContactMailOpen() {
		return isContactMailOpen;
	}

	public void setIsContactMailOpen(int isContactMailOpen) {
		this.isContactMailOpen = isContactMailOpen;
	}


	/**
	 * Returns 0 because the parcel holds no file descriptors.
	 */
	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * The flags argument is ignored. Every field goes through ParcelHelper, so the read side must
	 * also use ParcelHelper.readFromParcel to stay in step.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		ParcelHelper.writeToParcel(dest, this);
	}
}
