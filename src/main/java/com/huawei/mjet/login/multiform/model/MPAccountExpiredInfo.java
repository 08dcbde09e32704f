/*
 * Serializable pair of an expiry flag and a message, defaulting to not expired and null;
 * MPLoginResult keeps one and writes it to its parcel as one serialized object.
 */
package com.huawei.mjet.login.multiform.model;

import java.io.Serializable;

/**
 * 用户帐户信息
 * 
 * 
 */
public class MPAccountExpiredInfo implements Serializable {

  private static final long serialVersionUID = 1L;

  // 是否过期
  private boolean isExpired = false;
  // 过期信息
  private String expiredInfo = null;

  public String getExpiredInfo() {
    return expiredInfo;
  }

  public boolean isExpired() {
    return isExpired;
  }

  public void setExpired(boolean isExpired) {
    this.isExpired = isExpired;
  }

  public void setExpiredInfo(String expiredInfo) {
    this.expiredInfo = expiredInfo;
  }

}
