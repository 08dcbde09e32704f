/*
 * Handles the reply to a sign-in submit. It posts SUMBIT_SIGN_SUCCESS or SUMBIT_SIGN_FAIL on the
 * message the controller obtained, with a map of resultmsg, totalDays, mdays and rewards. When
 * nothing usable can be read, it posts an empty SUMBIT_SIGN_FAIL_NULL instead. Failure replies are
 * parsed loosely, with each data field optional, while a success reply must carry every field.
 */
package com.huawei.support.huaweiconnect.mysetting.profile;

import android.os.Message;

import com.huawei.support.huaweiconnect.bbs.entity.RewardEntity;
import com.huawei.support.huaweiconnect.common.dialog.StringUtils2;
import com.huawei.support.huaweiconnect.common.http.ResponseCallback;
import com.huawei.support.huaweiconnect.service.JsonUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

class SubmitSignCallback implements ResponseCallback<JSONObject> {

    final MySettingController service;
    private final Message message;

    SubmitSignCallback(MySettingController service, Message message) {
        this.service = service;
        this.message = message;
    }

    @Override
    public void onFail(int status, String data) {
        Map<String, Object> resultData = new HashMap<String, Object>();
        // Blank failure text leaves nothing to show, so only SUMBIT_SIGN_FAIL_NULL is posted.
        if (StringUtils2.isNoBlank(data)) {
            JSONObject result = JsonUtils.jsonObjectFormat(data);
            if (result != null) {
                try {
                    // resultmsg is required, and result.get("data") throws when data is absent, so
                    // either gap ends in the catch below. The fields inside data are each added
                    // only if present.
                    resultData.put("resultmsg", result.getString("resultmsg"));
                    if (StringUtils2.isNoBlankAndNullStr(result.get("data").toString())) {
                        JSONObject dataObj = result.getJSONObject("data");
                        if(dataObj.has("totalDays"))
                            resultData.put("totalDays", dataObj.getInt("totalDays"));
                        if(dataObj.has("mdays"))
                            resultData.put("mdays", dataObj.getInt("mdays"));
                        if (dataObj.has("rewards")) {
                            resultData.put("rewards",
                                    JsonUtils.listParser(dataObj.getJSONArray("rewards"), RewardEntity.class));
                        }
                    }
                } catch (JSONException e) {
                    service.handler.sendEmptyMessage(service.SUMBIT_SIGN_FAIL_NULL);
                    service.logUtil.e(e.getMessage());
                    return;
                }
            } else {
                // Failure text that does not parse as JSON is passed through unchanged as
                // resultmsg, so a map of just {resultmsg=raw text} goes out with SUMBIT_SIGN_FAIL.
                resultData.put("resultmsg", data);
            }
            message.obj = resultData;
            message.what = service.SUMBIT_SIGN_FAIL;
            service.handler.sendMessage(message);
        } else {
            service.handler.sendEmptyMessage(service.SUMBIT_SIGN_FAIL_NULL);
        }
    }

    @Override
    public void onSuccess(JSONObject result) {
        service.logUtil.d("签到suc:" + result);
        // A reply without a success key is posted as an empty SUMBIT_SIGN_FAIL, and the
        // pre-obtained message is not used.
        if (result != null && result.has("success")) {
            Map<String, Object> resultData = new HashMap<String, Object>();
            try {
                resultData.put("resultmsg", result.getString("resultmsg"));
                // Unlike onFail, data and each of its fields are mandatory here. A reply lacking
                // mdays, for example, throws and is posted as SUMBIT_SIGN_FAIL_NULL.
                JSONObject dataObj = result.getJSONObject("data");
                resultData.put("totalDays", dataObj.getInt("totalDays"));
                resultData.put("mdays", dataObj.getInt("mdays"));
                resultData.put("rewards",
                        JsonUtils.listParser(dataObj.getJSONArray("rewards"), RewardEntity.class));
            
                message.obj = resultData;
                message.what = service.SUMBIT_SIGN_SUCCESS;
                service.handler.sendMessage(message);
            } catch (JSONException e) {
                service.handler.sendEmptyMessage(service.SUMBIT_SIGN_FAIL_NULL);
                service.logUtil.e(e.getMessage());
            }
            
        } else {
            service.handler.sendEmptyMessage(service.SUMBIT_SIGN_FAIL);
        }
    }
}
