package com.huawei.mjet.login.multiform.logininterface;

import com.huawei.mjet.login.multiform.model.MPBindDeviceInfo;
import com.huawei.mjet.login.multiform.model.MPLoginErrorInfo;
import com.huawei.mjet.login.multiform.model.MPLoginResult;
import com.huawei.mjet.login.multiform.model.MPLoginSetting;

/**
 * 登录时的一些操作
 * 
 * @attention
 * 1.提供从登陆界面传入服务器回调的登录结果
 * 
 */
public interface IDealLogin {

  /**
   * 
   * 处理绑定信息<br/>
   * 
   * @param bindDeviceInfo
   */
  public void binderExchangeSuccess(MPBindDeviceInfo bindDeviceInfo);

  /**
   * 
   * 处理绑定信息<br/>
   * 
   * @param bindDeviceInfo
   */
  public void bindDeviceFailed(MPBindDeviceInfo bindDeviceInfo);


  /**
   * 
   * 绑定设备成功<br/>
   * 
   * @param bindDeviceInfo
   */
  public void bindDeviceSuccess(MPBindDeviceInfo bindDeviceInfo);


  // 处理用户名或密码错误
  public void dealNameOrPasswordError(MPLoginErrorInfo loginErrorInfo);


  // 处理其他信息
  public void dealOtherError(MPLoginResult mLoginResult);


  /**
   * 登陆成功
   * 
   * @param data
   */
  public void loginSuccess(MPLoginResult data);


  /**
   * 密码过期
   * 
   * @param data
   */
  public void passwordExpired(MPLoginResult data);


  /**
   * 保存登录配置
   * 
   * @param set
   */
  public void saveLoginSetting(MPLoginSetting set);


  /**
   * 保存用户密码
   * 
   * @param data
   */
  public void saveUserAndPassword(MPLoginResult data);


  /**
   * Receives the whole login result, which the login screen passes on after the server callback.
   * The other handlers take the same MPLoginResult type, except dealNameOrPasswordError, which
   * gets only the MPLoginErrorInfo, and the binding handlers, which get an MPBindDeviceInfo.
   */
  public void setLoginResult(MPLoginResult result);


  /**
   * 设置需要使用的登录配置信息
   * 
   * @param set
   */
  public void setLoginSetting(MPLoginSetting set);


  /**
   * 处理客户端升级
   * 
   * @param data
   */
  public void upgradeClient(MPLoginResult data);
}
