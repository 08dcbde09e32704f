/*
 * Turns the server's reply to a member-invite request into a Bundle and posts it through the
 * owning GroupMemberManager's handler. A parsed reply goes out as message 103, and a transport or
 * parse failure goes out as 102. The parsed success flag is also written into the owner's shared
 * res field, so the manager and this callback share that state.
 */
package com.huawei.support.huaweiconnect.bbs.request;

import android.os.Bundle;

import com.huawei.support.huaweiconnect.common.http.ResponseCallback;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class AddMembersCallback implements ResponseCallback<JSONObject> {

    /**
     * The manager whose handler, logger and res field this callback uses.
     */
    final GroupMemberManager owner;

    AddMembersCallback(GroupMemberManager owner) {
        this.owner = owner;
    }

    @Override
    public void onFail(int statusCode, String response) {
        // Failure bundles carry result=false plus the HTTP status code under "code".
        Bundle data = new Bundle();
        data.putBoolean("result", false);
        data.putInt("code", statusCode);

        owner.sendMessage(102, data);
    }

    @Override
    public void onSuccess(JSONObject t) {

        Bundle data = new Bundle();
        try {
            // Stores the flag on the owner so its res field holds the latest parsed reply; a
            // missing or non-boolean "success" throws and goes to the catch.
            owner.res = t.getBoolean("success");
            JSONArray errorList = null;
            StringBuffer errors = new StringBuffer();

            if (t.has("errorList")) {
                // A JSON null errorList turns into the string "null", and this check skips it,
                // because getJSONArray would throw on a null value.
                if (!t.get("errorList").toString().equals("null")) {
                    errorList = t.getJSONArray("errorList");
                } else {
                    errorList = null;
                }
                if (errorList != null && errorList.length() > 0) {

                    // Each entry is followed by ';', so ["a","b"] becomes "a;b;"; with no entries
                    // the string stays empty.
                    for (int i = 0; i < errorList.length(); i++) {
                        errors.append(errorList.get(i).toString());
                        errors.append(";");
                    }
                }
            }

            data.putBoolean("result", owner.res);
            data.putString("errorList", errors.toString());

            owner.sendMessage(103, data);

        } catch (JSONException e) {
            // This path's bundle carries result=false but no "code", unlike onFail.
            owner.logUtil.d(" JSONException ");
            data.putBoolean("result", false);
            owner.sendMessage(102, data);

        }
    }
}
