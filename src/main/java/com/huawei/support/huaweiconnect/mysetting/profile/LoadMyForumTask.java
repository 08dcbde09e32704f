/*
 * Loads one page of the user's forum entries through the owner and posts 1011 with the list under
 * "data" and "success" set to true, or 102 when an exception escapes.
 */
package com.huawei.support.huaweiconnect.mysetting.profile;

import android.os.Bundle;

import com.huawei.support.huaweiconnect.mysetting.entity.MyForum;

import java.util.ArrayList;
import java.util.List;

class LoadMyForumTask
        implements Runnable {
    private final int size;
    private final int start;
    private final int type;

    LoadMyForumTask(MyFavorRequester requester, int type, int start, int size) {
        this.owner = requester;
        this.type = type;
        this.start = start;
        this.size = size;
    }

    @Override
    public void run() {
        Bundle bundle = new Bundle();
        try {
            List forums = owner.loadMyForum(this.type, this.start, this.size);
            // A null result, which loadMyForum returns on a failed request, becomes an empty list,
            // so the receiver still gets 1011.
            if (forums == null) {
                forums = new ArrayList();
            }
            bundle.putParcelableArrayList("data", (ArrayList) forums);
            bundle.putBoolean("success", true);

            owner.sendMessage(1011, bundle);
            return;
        } catch (Exception e) {
            owner.sendMessage(102, bundle);
        }

    }

    final MyFavorRequester owner;
}
