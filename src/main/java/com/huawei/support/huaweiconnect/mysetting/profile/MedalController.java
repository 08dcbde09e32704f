/*
 * Requests a user's medals by uid. Through MedalListCallback, it hands the handler the medals
 * split into owned and not owned.
 */
package com.huawei.support.huaweiconnect.mysetting.profile;

import android.content.Context;
import android.os.Handler;

import com.huawei.support.huaweiconnect.common.dialog.LogUtil;
import com.huawei.support.huaweiconnect.common.http.GroupSpaceConfig;
import com.huawei.support.huaweiconnect.common.http.HttpRequests;
import com.huawei.support.huaweiconnect.mysetting.entity.Medal;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MedalController {

    /**
     * Package-visible so MedalListCallback can post to it.
     */
    Handler handler;
    LogUtil logUtil = LogUtil.getIns(MedalController.class);
    private Context context;

    public MedalController(Handler handler, Context context) {
        this.handler = handler;
        this.context = context;
    }

    /**
     * Splits the medals in input order: those with getIsOwned() == 1 go to haveList and all others
     * to withoutList. For ownership values 1, 0, 2, the first medal lands in haveList and the
     * other two in withoutList. The list must not be null.
     */
    HashMap<String, List<Medal>> getMedalList(List<Medal> list) {
        HashMap<String, List<Medal>> map = new HashMap<String, List<Medal>>();
        List<Medal> haveList = new ArrayList<Medal>();
        List<Medal> withoutList = new ArrayList<Medal>();
        for(Medal medal : list) {
            if(medal.getIsOwned() == 1) {
                haveList.add(medal);
            } else {
                withoutList.add(medal);
            }
        }
        map.put("haveList", haveList);
        map.put("withoutList", withoutList);
        return map;
    }


    /**
     * 获取勋章信息
     */
    public void getMedalList(String uid) {

        // The path is the value of the key URL_GETMEDAL, appended to the server URL.
        String url = GroupSpaceConfig.getContext().getServerUrl() + GroupSpaceConfig.getContext().getValueByKey("URL_GETMEDAL").toString();

        Map<String, Object> params = new HashMap<String, Object>();

        params.put("uid", uid);

        HttpRequests.post(url, params, new MedalListCallback(this));
    }

}
