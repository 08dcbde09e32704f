/*
 * Runs the device-binding request asynchronously against the bind URL from ServiceUrl, with the
 * default progress shown. It turns the response's "contact" field into an MPBindDeviceInfo. The
 * bind counts as successful only when that field reads "successed".
 */
package com.huawei.mjet.login.multiform.multi;

import android.content.Context;
import android.os.Handler;

import com.huawei.mjet.login.multiform.model.MPBindDeviceInfo;
import com.huawei.mjet.request.async.BaseAsyncTask;
import com.huawei.mjet.request.error.IHttpErrorHandler;
import com.huawei.mjet.request.receiver.MPHttpResult;
import com.huawei.mjet.utility.LogTools;
import com.huawei.mjet.utility.ServiceUrl;

import org.json.JSONException;
import org.json.JSONObject;

public class MPMultiRoleBindDeviceTask extends BaseAsyncTask<MPBindDeviceInfo> {
  public static final int MSG_WHAT = 1;
  private boolean isBindExchange = false; // 标识请求的是否是Exchage绑定接口

  public MPMultiRoleBindDeviceTask(Context context, IHttpErrorHandler httpErrorHander,
                                   Handler messageHandler, boolean isBind) {
    super(context, null, httpErrorHander, messageHandler, 0);
    this.isBindExchange = isBind;
    // The URL is fixed at construction from the context.
    setRequestUrl(getRequestUrl());
    showDefaultProgress(12);
  }

  @Override
  protected MPBindDeviceInfo parseRequestResult(MPHttpResult httpResult, JSONObject jsonResult) {

    MPBindDeviceInfo bindDeviceInfo = new MPBindDeviceInfo();
    String result = null;
    try {

      // A missing "contact" key throws; the exception is logged and result stays null, so the bind
      // is reported as failed.
      result = jsonResult.getString("contact");

    } catch (JSONException e) {
      LogTools.e(LOG_TAG, "", e);
    }
    if(result == null){
      bindDeviceInfo.setBindSuccess(false);
    } else{
      // The text is trimmed before comparing, so " successed " gives success. Any other text gives
      // failure, but it is still stored as the contact.
      if ("successed".equals(result.trim())) {
        bindDeviceInfo.setBindSuccess(true);
      } else bindDeviceInfo.setBindSuccess(false);
      // Contact keeps the raw, untrimmed response text.
      bindDeviceInfo.setContact(result);
      // The Exchange flag is copied only when a contact value was present.
      bindDeviceInfo.setBindExchange(isBindExchange);
    }
    return bindDeviceInfo;
  }

  @Override
  public String getRequestUrl() {
    return ServiceUrl.getBindDivUrl(getContext());
  }
}
