/*
 * Bundles the user name, password and login settings handed to a login request. isValid requires
 * both strings to be non-null and non-empty but never looks at the settings, and toString prints
 * each of the three fields in turn.
 */
package com.huawei.mjet.login.multiform.model;

import java.io.Serializable;

/**
 * 
 * 登录需要的参数<br/>
 * 
 */
public class MPLoginParams implements Serializable {

  private static final long serialVersionUID = 1L;

  private String userName;
  private String password;
  private MPLoginSetting loginSetting;


  /**
   * Leaves every field null, so isValid returns false until both strings are set.
   */
  public MPLoginParams() {

  }

  public MPLoginParams(String userName, String password, MPLoginSetting loginSetting) {
    this();
    this.userName = userName;
    this.password = password;
    this.loginSetting = loginSetting;
  }

  /**
   * @return the loginSetting
   */
  public MPLoginSetting getLoginSetting() {
    return loginSetting;
  }

  /**
   * @return the password
   */
  public String getPassword() {
    return password;
  }

  /**
   * @return the userName
   */
  public String getUserName() {
    return userName;
  }

  /**
   * 校验<br/>
   * 
   * @return
   */
  public boolean isValid() {
    // Example: user "a" with password "" passes the null check, fails the empty check and returns
    // false; a blank string such as " " counts as non-empty and passes.
    if (userName != null && password != null) {
      if (!"".equals(userName) && !"".equals(password)) {
        return true;
      }
      return false;
    }
    return false;
  }

  /**
   * @param loginSetting the loginSetting to set
   */
  public void setLoginSetting(MPLoginSetting loginSetting) {
    this.loginSetting = loginSetting;
  }

  /**
   * @param password the password to set
   */
  public void setPassword(String password) {
    this.password = password;
  }

  /**
   * @param userName the userName to set
   */
  public void setUserName(String userName) {
    this.userName = userName;
  }

  @Override
  public String toString() {
    StringBuilder oBuilder = new StringBuilder();
    oBuilder.append("MPLoginParams [userName=").append(userName);
    oBuilder.append(", password=").append(password);
    // MPLoginSetting has no toString of its own, so this appends the default class-name-and-hash
    // form, or "null" when no settings are set.
    oBuilder.append(", loginSetting=").append(loginSetting).append("]");
    return oBuilder.toString();
  }


}
