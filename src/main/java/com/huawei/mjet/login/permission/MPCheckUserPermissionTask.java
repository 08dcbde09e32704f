/*
 * Turns the JSON body of a permission-check response into an MPUserPermissionMsg. The request,
 * threading and delivery to the handler come from BaseAsyncTask, and the constructor only forwards
 * its arguments there. A "flag" of "1" sets permissionAllowed to true and "0" sets it to false.
 * The "msg" string is copied into message, and any missing field keeps its MPUserPermissionMsg
 * default.
 */
package com.huawei.mjet.login.permission;

import android.content.Context;
import android.os.Handler;

import com.huawei.mjet.request.async.BaseAsyncTask;
import com.huawei.mjet.request.error.IHttpErrorHandler;
import com.huawei.mjet.request.receiver.MPHttpResult;
import com.huawei.mjet.utility.LogTools;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * User permission verification request class
 * User's logged information, gets if the user has permission.
 **/
public class MPCheckUserPermissionTask extends BaseAsyncTask<MPUserPermissionMsg> {
    /**
     * the flag of the user has permission
     */
    public static final int USER_PERMISSION_ALLOW = 1;
    /**
     * the flag of the user has no permission
     */
    public static final int USER_PERMISSION_FORBIDDEN = 0;
    
    public MPCheckUserPermissionTask(Context context,
            String s, IHttpErrorHandler httperror, Handler handler, int i) {
        super(context, s, httperror, handler, i);
    }

    @Override
    protected MPUserPermissionMsg parseRequestResult(
            MPHttpResult mphttpresult, JSONObject json) {
        // Created before any parsing, so a null body or a JSONException still returns an object
        // with permissionAllowed at its default true and message null.
        MPUserPermissionMsg permissionMsg = new MPUserPermissionMsg();
        try {
            // attain from flag field
            if (json != null && json.has("flag")) {
                String permission = json.getString("flag");
                if (permission != null) {
                    // The flag is compared as a string, because it is read with getString. Any
                    // other value, such as "2", leaves permissionAllowed unchanged.
                    if (permission.equals(""+USER_PERMISSION_ALLOW)) {
                        permissionMsg.permissionAllowed = true;
                    } else if (permission.equals(""+USER_PERMISSION_FORBIDDEN)) {
                        permissionMsg.permissionAllowed = false;
                    }
                }
            }
            //attain from message field
            if (json != null && json.has("msg")) {
                String message = json.getString("msg");
                permissionMsg.message = message;
            }
        } catch (JSONException e) {
              // If the exception comes while reading "msg", the flag result already set is kept
              // and only message stays null.
              LogTools.e(e);
        }
        return permissionMsg;
    }

}
