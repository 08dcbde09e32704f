/*
 * Holds the options for one login attempt as flags plus a URL, and is Serializable so it can
 * travel inside MPLoginParams. Defaults are no auto-login, save credentials on, not a logout, no
 * AES key, progress dialog shown, no URL and no RSA password.
 */
package com.huawei.mjet.login.multiform.model;

import java.io.Serializable;

/**
 * 登录设置类
 * 
 * 
 */
public class MPLoginSetting implements Serializable {

  private static final long serialVersionUID = 1L;

  /**
   * 自动登录标识，默认为false
   */
  private boolean isAutoLogin = false;
  /**
   * 是否保存用户帐号，默认为true
   */
  private boolean isSaveUserAndPassword = true;
  /**
   * 注销标识，默认为false
   */
  private boolean isLogout = false;
  /**
   * 动态密钥标识，默认为false
   */
  private boolean isNeedAESKey = false;
  /**
   * 是否显示进度框，默认为true;
   */
  private boolean isShowProgressDialog = true;
  /**
   * 接收页面传递来的登录路径
   */
  private String  loginUrl             = null;
  /**
   * 是否RSA加密，默认为false;
   */
  private boolean isRSAPassword        = false;
  
  /**
   * Null until setLoginUrl is called; nothing here checks its form.
   */
  public String getLoginUrl() {
    return loginUrl;
  }

  public boolean isAutoLogin() {
    return isAutoLogin;
  }

  public boolean isLogout() {
    return isLogout;
  }

  public boolean isNeedAESKey() {
    return isNeedAESKey;
  }

  /**
   * Stored independently of isNeedAESKey, so both flags may be true at once.
   */
  public boolean isRSAPassword() {
    return isRSAPassword;
  }

  public boolean isSaveUserAndPassword() {
    return isSaveUserAndPassword;
  }

  public boolean isShowProgressDialog() {
    return isShowProgressDialog;
  }

  /**
   * Each setter only stores its value; no check stops conflicting flags such as auto-login
   * together with logout.
   */
  public void setAutoLogin(boolean isAutoLogin) {
    this.isAutoLogin = isAutoLogin;
  }

  public void setLoginUrl(String loginUrl) {
    this.loginUrl = loginUrl;
  }

  public void setLogout(boolean isLogout) {
    this.isLogout = isLogout;
  }

  public void setNeedAESKey(boolean isNeedAESKey) {
    this.isNeedAESKey = isNeedAESKey;
  }

  public void setRSAPassword(boolean isRSAPassword) {
    this.isRSAPassword = isRSAPassword;
  }

  public void setSaveUserAndPassword(boolean isSaveUserAndPassword) {
    this.isSaveUserAndPassword = isSaveUserAndPassword;
  }

  public void setShowProgressDialog(boolean isShowProgressDialog) {
    this.isShowProgressDialog = isShowProgressDialog;
  }

}
