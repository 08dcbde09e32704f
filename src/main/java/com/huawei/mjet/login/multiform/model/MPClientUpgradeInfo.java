/*
 * Describes whether the client must be updated after login: an upgrade type drawn from the three
 * constants, a message, and a checksum plus a flag saying whether to check it. MPLoginResult reads
 * the type to answer its two upgrade queries.
 */
package com.huawei.mjet.login.multiform.model;

import java.io.Serializable;

/**
 * 客户端升级信息定义
 * 
 */
public class MPClientUpgradeInfo implements Serializable {

  private static final long serialVersionUID = 1L;

  // clientUpgradeType常量定义
  public static final int CLIENT_UPGRADE_TYPE_NONE = 0; // 不需要升级
  public static final int CLIENT_UPGRADE_TYPE_NORMAL = 1; // 建议升级
  public static final int CLIENT_UPGRADE_TYPE_FORCE = 2; // 强制升级

  /**
   * Defaults to 0, meaning no upgrade; setUpgradeType accepts any int, and values other than 1 or
   * 2 make both MPLoginResult upgrade queries return false.
   */
  private int upgradeType = CLIENT_UPGRADE_TYPE_NONE; // 升级类型
  private String upgradeInfo = null; // 升级信息
  private boolean needCheckValid = false; // 是否需要客户端校验文件
  private String clientMD5 = null; // 客户端MD5值


  public String getClientMD5() {
    return clientMD5;
  }

  public String getUpgradeInfo() {
    return upgradeInfo;
  }

  public int getUpgradeType() {
    return upgradeType;
  }

  public boolean isNeedCheckValid() {
    return needCheckValid;
  }

  public void setClientMD5(String clientMD5) {
    this.clientMD5 = clientMD5;
  }

  public void setNeedCheckValid(boolean needCheckValid) {
    this.needCheckValid = needCheckValid;
  }

  public void setUpgradeInfo(String upgradeInfo) {
    this.upgradeInfo = upgradeInfo;
  }

  public void setUpgradeType(int upgradeType) {
    this.upgradeType = upgradeType;
  }

}
