/*
 * Handles the group-info reply for GroupSpaceController. It parses "data" into a GroupSpace and
 * posts it with the success flag as message 103, or posts 102 on a transport or parse failure.
 */
package com.huawei.support.huaweiconnect.bbs.request;

import android.os.Bundle;

import com.huawei.support.huaweiconnect.bbs.entity.GroupSpace;
import com.huawei.support.huaweiconnect.common.http.ResponseCallback;
import com.huawei.support.huaweiconnect.service.JsonUtils;

import org.json.JSONException;
import org.json.JSONObject;

class GroupSpaceCallback implements ResponseCallback<JSONObject> {

    /**
     * The controller whose sendMessage delivers the result to the caller's handler.
     */
    final GroupSpaceController owner;

    GroupSpaceCallback(GroupSpaceController owner) {
        this.owner = owner;
    }

    @Override
    public void onFail(int statusCode, String response) {

        // Failure bundles use the key "result" and, for transport failures, "code".
        Bundle data = new Bundle();
        data.putBoolean("result", false);
        data.putInt("code", statusCode);
        owner.sendMessage(102, data);

    }

    @Override
    public void onSuccess(JSONObject t) {

        Bundle data = new Bundle();
        try {
            // Both a boolean "success" and an object "data" must be present; if either is missing,
            // a JSONException sends the flow to the failure branch.
            boolean success = t.getBoolean("success");
            GroupSpace object = (GroupSpace) JsonUtils.ObjectParser(
                    t.getJSONObject("data"),
                    GroupSpace.class);

            // The success bundle uses keys "data" and "success" while failure bundles use
            // "result", so a handler must read different keys for 103 and 102.
            data.putParcelable("data", object);
            data.putBoolean("success", success);
            owner.sendMessage(103, data);

        } catch (JSONException e) {
            // The logger is a static on the controller, not a field of owner.
            GroupSpaceController.logUtil.d(" JSONException ");
            data.putBoolean("result", false);
            owner.sendMessage(102, data);

        }

    }

}
