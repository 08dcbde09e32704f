/*
 * Runs on GroupSpaceController's executor to quit a group. It calls the blocking quitGroupspace,
 * parses the reply, and posts 103 with the parsed fields and the group id, or 102 when the reply
 * is empty or anything throws.
 */
package com.huawei.support.huaweiconnect.bbs.request;

import android.os.Bundle;
import android.text.TextUtils;

import com.huawei.support.huaweiconnect.service.JsonUtils;

import org.json.JSONObject;

class QuitGroupTask implements Runnable {

    final GroupSpaceController owner;

    private final String groupSpaceId;

    QuitGroupTask(GroupSpaceController owner, String groupSpaceId) {
        this.owner = owner;
        this.groupSpaceId = groupSpaceId;
    }

    @Override
    public void run() {
        Bundle data = new Bundle();
        try {
            String result = owner.quitGroupspace(groupSpaceId);
            // A null or empty reply sends 102 with an empty bundle.
            if (TextUtils.isEmpty(result)) {
                owner.sendMessage(102, data);
            } else {
                JSONObject jb = JsonUtils.jsonObjectFormat(result);
                // "success" and "status" are each copied only when present, so a 103 bundle may
                // lack "data" or "status".
                if (jb != null && jb.has("success")) {
                    data.putBoolean("data", jb.getBoolean("success"));
                }
                if (jb != null && jb.has("status")) {
                    data.putInt("status", jb.getInt("status"));
                }
                // The group id is always included, so the handler knows which group the 103 refers
                // to.
                data.putString("groupSpaceId", groupSpaceId);
                owner.sendMessage(103, data);
            }
        } catch (Exception e) {
            // Any exception, whether a non-boolean "success" or a failure inside quitGroupspace,
            // gives 102 with data=false.
            data.putBoolean("data", false);
            owner.sendMessage(102, data);

        }

    }
}
