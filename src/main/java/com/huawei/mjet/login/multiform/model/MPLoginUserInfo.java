package com.huawei.mjet.login.multiform.model;

import java.io.Serializable;

/**
 * 用户帐号信息定义
 * 
 */
public class MPLoginUserInfo implements Serializable {

  /**
   * MPLoginResult writes this object into its parcel through writeSerializable, so the class and
   * every field type must stay Serializable.
   */
  private static final long serialVersionUID = 1L;

  /**
   * Every string field starts as "" rather than null. Getters return null only if a setter was
   * given null.
   */
  private String            userName           = "";
  private String            userPassword       = "";
  private String            userLoginPassword  = "";
  private String            userDualPassword   = "";
  /**
   * Nothing keeps this in step with userLoginPassword. For example, setting a 6-character password
   * leaves this at 0 until setUserLoginPasswordLength(6) is called.
   */
  private int               userLoginPasswordLength = 0;
  private String            dynamicPublicRSAKey = "";
  private String            userCookie         = "";
  private String            userAESKey         = "";
  private String            userType           = "";
  private String            userScope          = "";
  private String            userNameEN         = "";
  private String            userNameZH         = "";
  private String            userCN             = "";

  public String getDynamicPublicRSAKey() {
    return dynamicPublicRSAKey;
  }

  /**
   * @return the userAESKey
   */
  public String getUserAESKey() {
    return userAESKey;
  }

  /**
   * @return the userCN
   */
  public String getUserCN() {
    return userCN;
  }

  /**
   * @return the userCookie
   */
  public String getUserCookie() {
    return userCookie;
  }
  
  
  /**
   * @return the userDualPassword
   */
  public String getUserDualPassword() {
    return userDualPassword;
  }

  /**
   * @return the userLoginPassword
   */
  public String getUserLoginPassword() {
    return userLoginPassword;
  }

  /**
   * 获取用户登录密码的长度
   * 
   * @return
   */
  public int getUserLoginPasswordLength() {
    return userLoginPasswordLength;
  }

  /**
   * @return the userName
   */
  public String getUserName() {
    return userName;
  }

  /**
   * @return the userNameEN
   */
  public String getUserNameEN() {
    return userNameEN;
  }

  /**
   * @return the userNameZH
   */
  public String getUserNameZH() {
    return userNameZH;
  }

  /**
   * @return the userPassword
   */
  public String getUserPassword() {
    return userPassword;
  }

  /**
   * @return the userScope
   */
  public String getUserScope() {
    return userScope;
  }

  /**
   * @return the userType
   */
  public String getUserType() {
    return userType;
  }

  /**
   * @param dynamicPublicRSAKey 需要设置的值
   */
  public void setDynamicPublicRSAKey(String dynamicPublicRSAKey) {
    this.dynamicPublicRSAKey = dynamicPublicRSAKey;
  }

  /**
   * @param userAESKey the userAESKey to set
   */
  public void setUserAESKey(String userAESKey) {
    this.userAESKey = userAESKey;
  }

  /**
   * @param userCN the userCN to set
   */
  public void setUserCN(String userCN) {
    this.userCN = userCN;
  }

  /**
   * @param userCookie the userCookie to set
   */
  public void setUserCookie(String userCookie) {
    this.userCookie = userCookie;
  }

  /**
   * @param userDualPassword the userDualPassword to set
   */
  public void setUserDualPassword(String userDualPassword) {
    this.userDualPassword = userDualPassword;
  }

  /**
   * @param userLoginPassword the userLoginPassword to set
   */
  public void setUserLoginPassword(String userLoginPassword) {
    this.userLoginPassword = userLoginPassword;
  }

  /**
   * There is no check, so a negative value is stored as given.
   */
  public void setUserLoginPasswordLength(int userLoginPasswordLength) {
    this.userLoginPasswordLength = userLoginPasswordLength;
  }

  /**
   * @param userName the userName to set
   */
  public void setUserName(String userName) {
    this.userName = userName;
  }

  /**
   * @param userNameEN the userNameEN to set
   */
  public void setUserNameEN(String userNameEN) {
    this.userNameEN = userNameEN;
  }

  /**
   * @param userNameZH the userNameZH to set
   */
  public void setUserNameZH(String userNameZH) {
    this.userNameZH = userNameZH;
  }

  /**
   * @param userPassword the userPassword to set
   */
  public void setUserPassword(String userPassword) {
    this.userPassword = userPassword;
  }

  /**
   * @param userScope the userScope to set
   */
  public void setUserScope(String userScope) {
    this.userScope = userScope;
  }

  /**
   * @param userType the userType to set
   */
  public void setUserType(String userType) {
    this.userType = userType;
  }

  /**
   * userDualPassword, dynamicPublicRSAKey and userLoginPasswordLength are left out of this text.
   * Any field added to the class has to be appended here by hand if it should appear.
   */
  @Override
  public String toString() {
    StringBuilder oBuilder = new StringBuilder();
    oBuilder.append("MPLoginUserInfo [userName=").append(userName);
    oBuilder.append(", userPassword=").append(userPassword);
    oBuilder.append(", userLoginPassword=").append(userLoginPassword);
    oBuilder.append(", userCookie=").append(userCookie);
    oBuilder.append(", userAESKey=").append(userAESKey);
    oBuilder.append(", userType=").append(userType);
    oBuilder.append(", userScope=").append(userScope);
    oBuilder.append(", userNameEN=").append(userNameEN);
    oBuilder.append(", userNameZH=").append(userNameZH);
    oBuilder.append(", userCN=").append(userCN).append("]");
    return oBuilder.toString();
  }

  
}
