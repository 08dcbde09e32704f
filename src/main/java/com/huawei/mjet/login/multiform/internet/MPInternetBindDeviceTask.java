/*
 * Posts the login parameters to the device-binding URL and turns the JSON reply into an
 * MPBindDeviceInfo. The reply's "contact" field decides success: only a value equal to "successed"
 * after trimming counts. Any other value, or a missing field, means failure. The exchange flag
 * given to the constructor is copied into the result, so the receiver can tell a first binding
 * from a rebinding.
 */
package com.huawei.mjet.login.multiform.internet;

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

/** 需要绑定设备的异步任务 */
public class MPInternetBindDeviceTask extends BaseAsyncTask<MPBindDeviceInfo> {

    /**
     * True when this task moves the binding to a new device; set once by the constructor.
     */
    private boolean isBindExchange = false;

    public MPInternetBindDeviceTask(Context context, IHttpErrorHandler errorHandler, Handler handler,
            boolean bindExchange) {
        super(context, null, errorHandler, handler, 0);
        this.isBindExchange = bindExchange;
        setRequestUrl(this.getRequestUrl());
        this.showDefaultProgress(12);
        // Message code 2 keeps bind replies apart from the login task, which uses 1.
        this.setMessageWhat(2);
    }

    @Override
    public String getRequestUrl() {
        return ServiceUrl.getBindDivUrl(getContext());
    }

    @Override
    protected MPBindDeviceInfo parseRequestResult(MPHttpResult httpResult,
            JSONObject jsonResult) {
        MPBindDeviceInfo result = new MPBindDeviceInfo();
        String contact = null;

        try {
            // A missing field throws; the exception is logged and contact stays null.
            contact = jsonResult.getString("contact");
        } catch (JSONException e) {
            LogTools.e(LOG_TAG, "", e);
        }

        if (contact == null) {
            result.setBindSuccess(false);
        } else {
            // " successed " counts as success, but the untrimmed string is what gets stored as
            // contact below.
            if ("successed".equals(contact.trim())) {
                result.setBindSuccess(true);
            } else {
                result.setBindSuccess(false);
            }
            result.setContact(contact);
            // Contact and the exchange flag stay unset when contact is null.
            result.setBindExchange(this.isBindExchange);
        }

        return result;
    }

}
