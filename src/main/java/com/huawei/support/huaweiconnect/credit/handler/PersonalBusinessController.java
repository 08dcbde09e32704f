/*
 * Fetches the user's own trade history of a given type and delivers it to the caller's Handler as
 * a list of CreditGoods. getPersonalBusinessList posts the type to the URL_GETUSERTRADEHISTORY
 * address. A reply with "success" is parsed from its "data" array and sent as
 * GET_PERSONALBUSINESS_SUCCESS. A missing "success" key, a parse error or a transport failure each
 * send GET_PERSONALBUSINESS_FAIL with no obj, and no message is shown to the user here.
 */
package com.huawei.support.huaweiconnect.credit.handler;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.huawei.support.huaweiconnect.common.http.HttpContext;
import com.huawei.support.huaweiconnect.common.http.HttpResponeCallback;
import com.huawei.support.huaweiconnect.common.http.HttpUtil;
import com.huawei.support.huaweiconnect.common.utils.LogUtils;
import com.huawei.support.huaweiconnect.credit.entity.CreditGoods;
import com.huawei.support.huaweiconnect.service.JsonUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取个人交易记录
 */
public class PersonalBusinessController {

    /**
     * These are the same 0 and 1 what codes as OperateController, so a Handler shared by both
     * cannot tell from the code alone which request answered.
     */
    public static final int GET_PERSONALBUSINESS_SUCCESS = 0;
    public static final int GET_PERSONALBUSINESS_FAIL = 1;
    private Context context;
    private Handler handler;
    private final LogUtils logUtils = LogUtils.getIns(PersonalBusinessController.class);

    public PersonalBusinessController(Context context, Handler handler) {
        this.context = context;
        this.handler = handler;
    }

    /**
     * type is sent as given, with no check here.
     */
    public void getPersonalBusinessList(int type) {
        String url = HttpContext.getContext().getServerUrl()
                + HttpContext.getContext().getValueByKey("URL_GETUSERTRADEHISTORY").toString();
        Map<String, Object> jsonParams = new HashMap<String, Object>();
        jsonParams.put("type", type);
        HttpUtil.post(url, jsonParams, new HttpResponeCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject result) {
                if (result != null && result.has("success")) {
                    try {
                        JSONArray array = result.getJSONArray("data");
                        List<CreditGoods> goodsList = JsonUtils.listParser(array,
                                CreditGoods.class);
                        // The Message is obtained only after parsing succeeds, so a failed parse
                        // never leaves a half-filled Message.
                        Message msg = handler.obtainMessage();
                        msg.what = GET_PERSONALBUSINESS_SUCCESS;
                        msg.obj = goodsList;
                        handler.sendMessage(msg);
                    } catch (JSONException e) {
                        logUtils.e(e.getMessage());
                        handler.sendEmptyMessage(GET_PERSONALBUSINESS_FAIL);
                    }
                } else {
                    // Unlike the other two controllers in this package, a reply without "success"
                    // is reported to the Handler as FAIL rather than shown to the user.
                    handler.sendEmptyMessage(GET_PERSONALBUSINESS_FAIL);
                }
            }

            @Override
            public void onFail(int errCode, String errMsg) {
                // errCode and errMsg are not forwarded to the Handler.
                handler.sendEmptyMessage(GET_PERSONALBUSINESS_FAIL);
            }
        });
    }
}
