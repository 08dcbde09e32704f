/*
 * Loads one page of a product's trade history and hands it to the caller's Handler as a list of
 * OperateEntity objects. getOperateRecord posts productId, start and size to the
 * URL_GETMALLPRODUCTTRADEHISTORY address. On a reply with "success", it parses the "data" array
 * with JsonUtils.listParser and sends GET_OPERATERECORD_SUCCESS with the list as obj. Parse errors
 * and transport failures send GET_OPERATERECORD_FAIL with no obj. A reply without "success" only
 * shows the loading-error message and sends nothing to the Handler.
 */
package com.huawei.support.huaweiconnect.credit.handler;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.huawei.support.huaweiconnect.R;
import com.huawei.support.huaweiconnect.common.http.HttpContext;
import com.huawei.support.huaweiconnect.common.http.HttpResponeCallback;
import com.huawei.support.huaweiconnect.common.http.HttpUtil;
import com.huawei.support.huaweiconnect.common.utils.Commons;
import com.huawei.support.huaweiconnect.common.utils.LogUtils;
import com.huawei.support.huaweiconnect.credit.entity.OperateEntity;
import com.huawei.support.huaweiconnect.service.JsonUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取本期商品的交易记录
 */
public class OperateController {
    /**
     * These are the what codes of every message this class sends; the Handler tells a list from a
     * failure by these values alone.
     */
    public static final int GET_OPERATERECORD_SUCCESS = 0;
    public static final int GET_OPERATERECORD_FAIL = 1;
    private Context context;
    private Handler handler;
    private final LogUtils logUtils = LogUtils.getIns(OperateController.class);

    public OperateController(Context context, Handler handler) {
        this.context = context;
        this.handler = handler;
    }

    /**
     * start and size are sent to the server as given, with no check here.
     */
    public void getOperateRecord(String productId, int start, int size) {
        String url = HttpContext.getContext().getServerUrl()
                + HttpContext.getContext().getValueByKey("URL_GETMALLPRODUCTTRADEHISTORY")
                        .toString();
        Map<String, Object> jsonParams = new HashMap<String, Object>();
        jsonParams.put("productId", productId);
        jsonParams.put("start", start);
        jsonParams.put("size", size);
        // The Message is obtained before the request so the success branch can fill it in. Both
        // failure branches send fresh empty messages instead.
        final Message message = handler.obtainMessage();
        HttpUtil.post(url, jsonParams, new HttpResponeCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject result) {
                if (result == null || !result.has("success")) {
                    String errMsg = context.getResources().getString(
                            R.string.groupspace_error_loading_error);
                    Commons.showMsg(context, errMsg);
                } else {
                    try {
                        // getJSONArray throws JSONException when "data" is absent or is not an
                        // array, which lands in the catch below.
                        JSONArray array = result.getJSONArray("data");
                        List<OperateEntity> operateEntityList = JsonUtils.listParser(array, OperateEntity.class);
                        message.what = GET_OPERATERECORD_SUCCESS;
                        message.obj = operateEntityList;
                        handler.sendMessage(message);
                    } catch (JSONException e) {
                        // The exception is logged and turned into a FAIL message, so the waiting
                        // screen still gets an answer.
                        logUtils.e(e.getMessage());
                        handler.sendEmptyMessage(GET_OPERATERECORD_FAIL);
                    }
                }            
            }

            @Override
            public void onFail(int errCode, String errMsg) {
                // errCode and errMsg are dropped; the Handler only learns that the request failed.
                handler.sendEmptyMessage(GET_OPERATERECORD_FAIL);
            }
        });
    }
}
