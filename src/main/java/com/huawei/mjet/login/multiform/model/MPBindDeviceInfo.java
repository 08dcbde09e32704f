package com.huawei.mjet.login.multiform.model;

/**
 * 
 * 设备绑定信息<br/>
 * 
 */
public class MPBindDeviceInfo {
  /**
   * Both flags start false and contact starts null. Unlike the other login models, this class does
   * not implement Serializable.
   */
  private boolean isBindSuccess = false;
  private boolean isBindExchange = false;
  private String contact = null;


  /**
   * @return the contact
   */
  public String getContact() {
    return contact;
  }

  public boolean isBindExchange() {
    return isBindExchange;
  }

  public boolean isBindSuccess() {
    return isBindSuccess;
  }

  /**
   * @param isBindExchange the isBindExchange to set
   */
  public void setBindExchange(boolean isBindExchange) {
    this.isBindExchange = isBindExchange;
  }

  public void setBindSuccess(boolean isBindSuccess) {
    this.isBindSuccess = isBindSuccess;
  }

  /**
   * @param contact the contact to set
   */
  public void setContact(String contact) {
    this.contact = contact;
  }

}
