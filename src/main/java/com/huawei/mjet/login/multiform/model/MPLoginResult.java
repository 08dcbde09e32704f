/*
 * Carries the outcome of a login on top of an HTTP result: success and bad-credential flags plus
 * user, expiry, upgrade and error detail objects. As a Parcelable, writeToParcel and the Parcel
 * constructor must handle fields in the same order: flags, headers, response code, text, JSON,
 * object result, then the four detail objects.
 */
package com.huawei.mjet.login.multiform.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.huawei.mjet.request.receiver.MPHttpResult;
import com.huawei.mjet.utility.LogTools;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 封装登录结果
 * 
 */
public class MPLoginResult extends MPHttpResult implements Parcelable {

  /**
   * 序列化ID
   */
  private static final long serialVersionUID = 1L;

  /**
   * Android finds this field by name to rebuild instances from a Parcel, so it must stay public,
   * static and named CREATOR.
   */
  public static final Parcelable.Creator<MPLoginResult> CREATOR = new MPLoginResultCreator();

  /**
   * 登录是否成功
   */
  private boolean loginSuccuss = false;

  /**
   * 用户名密码是否错误
   */
  private boolean userNameOrPasswordError = false;

  /**
   * 用户帐号信息
   */
  private MPLoginUserInfo loginUserInfo;

  private MPAccountExpiredInfo accountExpiredInfo;

  /**
   * 存储客户端升级信息
   */
  private MPClientUpgradeInfo clientUpgradeInfo;

  private MPLoginErrorInfo loginErrorInfo;

  /**
   * Starts with empty upgrade, expiry and user info so callers can read them without null checks;
   * the error info stays null.
   */
  public MPLoginResult() {
    this.setClientUpgradeInfo(new MPClientUpgradeInfo());
    this.setAccountExpiredInfo(new MPAccountExpiredInfo());
    this.setLoginUserInfo(new MPLoginUserInfo());
  }

  /**
   * Skips the default constructor, so each detail object comes straight from the parcel and is
   * null if null was written.
   */
  MPLoginResult(Parcel in) {

    boolean[] bo = new boolean[2];
    in.readBooleanArray(bo);
    loginSuccuss = bo[0];
    userNameOrPasswordError = bo[1];
    // Headers arrive as an array under the "headers" key; changeHeaders2Map is then applied,
    // mirroring the changeHeaders2Array call before writing.
    put("headers", in.readArray(String[].class.getClassLoader()));
    changeHeaders2Map();
    setResponseCode(in.readInt());
    // 读取顺序与writeToParcel写入顺序一致
    setResult(in.readString());
    try {
      // A null JSON result was written as "{}" and comes back as an empty JSONObject; a parse
      // failure is only logged.
      setJSONResult(new JSONObject(in.readString()));
    } catch (JSONException e) {
      LogTools.e(this.getClass().getSimpleName(), e);
    }
    Serializable object = in.readSerializable();
    // An empty HashMap is the placeholder written for a null or non-Serializable result, so it
    // becomes null here, as does a real empty HashMap result.
    if (object instanceof HashMap && ((HashMap) object).isEmpty()) {
      setObjectResult(null);
    } else {
      setObjectResult(object);
    }
    loginUserInfo = (MPLoginUserInfo) in.readSerializable();
    accountExpiredInfo = (MPAccountExpiredInfo) in.readSerializable();
    clientUpgradeInfo = (MPClientUpgradeInfo) in.readSerializable();
    loginErrorInfo = (MPLoginErrorInfo) in.readSerializable();
  }

  /**
   * Sets the defaults first, then copies in every entry of the given HTTP result via putAll.
   */
  public MPLoginResult(MPHttpResult oHttpResult) {
    this();
    this.putAll(oHttpResult);
  }

  @Override
  public int describeContents() {
    return 0;
  }

  /**
   * @return the accountExpiredInfo
   */
  public MPAccountExpiredInfo getAccountExpiredInfo() {
    return accountExpiredInfo;
  }

  /**
   * @return the clientUpgradeInfo
   */
  public MPClientUpgradeInfo getClientUpgradeInfo() {
    return clientUpgradeInfo;
  }

  /**
   * @return the loginErrorInfo
   */
  public MPLoginErrorInfo getLoginErrorInfo() {
    return loginErrorInfo;
  }

  public MPLoginUserInfo getLoginUserInfo() {
    return loginUserInfo;
  }

  /**
   * @return the loginSuccuss
   */
  public boolean isLoginSuccuss() {
    return loginSuccuss;
  }

  /**
   * @return the isNeedUpgradeClient
   */
  public boolean isNeedUpgradeClient() {
    // True only for type 1; a forced upgrade, type 2, gives false here and true in
    // isNeedUpgradeClientByForce.
    return clientUpgradeInfo != null
        && clientUpgradeInfo.getUpgradeType() == MPClientUpgradeInfo.CLIENT_UPGRADE_TYPE_NORMAL;
  }

  /**
   * @return the isNeedUpgradeClientByForce
   */
  public boolean isNeedUpgradeClientByForce() {
    return clientUpgradeInfo != null
        && clientUpgradeInfo.getUpgradeType() == MPClientUpgradeInfo.CLIENT_UPGRADE_TYPE_FORCE;
  }

  /**
   * @return the userNameOrPasswordError
   */
  public boolean isUserNameOrPasswordError() {
    return userNameOrPasswordError;
  }

  /**
   * @param accountExpiredInfo the accountExpiredInfo to set
   */
  public void setAccountExpiredInfo(MPAccountExpiredInfo accountExpiredInfo) {
    this.accountExpiredInfo = accountExpiredInfo;
  }

  /**
   * @param clientUpgradeInfo the clientUpgradeInfo to set
   */
  public void setClientUpgradeInfo(MPClientUpgradeInfo clientUpgradeInfo) {
    this.clientUpgradeInfo = clientUpgradeInfo;
  }

  /**
   * @param loginErrorInfo the loginErrorInfo to set
   */
  public void setLoginErrorInfo(MPLoginErrorInfo loginErrorInfo) {
    this.loginErrorInfo = loginErrorInfo;
  }

  /**
   * @param loginSuccuss the loginSuccuss to set
   */
  public void setLoginSuccuss(boolean loginSuccuss) {
    this.loginSuccuss = loginSuccuss;
  }

  public void setLoginUserInfo(MPLoginUserInfo loginUserInfo) {
    this.loginUserInfo = loginUserInfo;
  }

  /**
   * @param userNameOrPasswordError the userNameOrPasswordError to set
   */
  public void setUserNameOrPasswordError(boolean userNameOrPasswordError) {
    this.userNameOrPasswordError = userNameOrPasswordError;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeBooleanArray(new boolean[] {loginSuccuss, userNameOrPasswordError});
    // The cast below needs headers as a String array of arrays or null, so a map form is converted
    // first.
    if (get("headers") instanceof Map) {
      changeHeaders2Array();
    }
    dest.writeArray((String[][]) get("headers"));
    dest.writeInt(getResponseCode());
    // Null text is written as "", so the reader always finds a string here and gets "" back
    // instead of null.
    if (this.getResult() != null) {
      dest.writeString(this.getResult());
    } else {
      dest.writeString("");
    }
    if (this.getJSONResult() != null) {
      dest.writeString(this.getJSONResult().toString());
    } else {
      dest.writeString(new JSONObject().toString());
    }
    if (this.getObjectResult() instanceof Serializable) {
      dest.writeSerializable((Serializable) this.getObjectResult());
    } else {
      dest.writeSerializable(new HashMap<String, String>());
    }
    // 始终写入（可为null），保证与读取时的位置对应
    dest.writeSerializable(loginUserInfo);

    dest.writeSerializable(accountExpiredInfo);

    dest.writeSerializable(clientUpgradeInfo);

    dest.writeSerializable(loginErrorInfo);
  }



}
