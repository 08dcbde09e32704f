/*
 * Serializable holder with no fields, stored as MPLoginResult's error info.
 */
package com.huawei.mjet.login.multiform.model;

import java.io.Serializable;

/**
 * 登录错误信息
 */
public class MPLoginErrorInfo implements Serializable {

  private static final long serialVersionUID = 1L;


}
