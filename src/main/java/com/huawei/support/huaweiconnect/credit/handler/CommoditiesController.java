/*
 * Sends a delivery form for a physical-mall product to the server and reports the outcome to the
 * caller's Handler. Both submit methods copy realName, phoneNum and address from the caller's map,
 * add the product id (and, for an auction, the offer), and POST them as JSON to the server base
 * URL plus the URL_INVOLVEMALL value. A reply with a "success" key posts SUBMIT_SUCCESS. A reply
 * without that key only shows a message through Commons.showMsg and sends nothing to the Handler.
 * A transport failure posts SUBMIT_FAIL.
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
import com.huawei.support.huaweiconnect.common.utils.StringUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 实物商城，抢拍商品的提交订单
 */
public class CommoditiesController {
    private Context context;
    private Handler handler;
    public static final int SUBMIT_SUCCESS = 4;
    public static final int SUBMIT_FAIL = 5;

    public CommoditiesController(Context context, Handler handler){
        this.context = context;
        this.handler = handler;
    }

    // 我要参与
    public void submitInvolveMall(HashMap<String, String> map, String productId){
        String url = HttpContext.getContext().getServerUrl()
                + HttpContext.getContext().getValueByKey("URL_INVOLVEMALL").toString();
        Map<String, Object> jsonParams = new HashMap<String, Object>();
        // If the caller's map lacks a key, HashMap.get returns null, and that null is still placed
        // in the request params.
        jsonParams.put("realName", map.get("realName"));
        jsonParams.put("phoneNum", map.get("phoneNum"));
        jsonParams.put("address", map.get("address"));
        jsonParams.put("productId", productId);
        // The Message is taken from the Handler before the request starts. The failure path only
        // fills in what and obj before sending it, while the success path uses sendEmptyMessage
        // instead.
        final Message message = handler.obtainMessage();
        HttpUtil.post(url, jsonParams, new HttpResponeCallback<JSONObject>() {
        	@Override
        	public void onSuccess(JSONObject result) {
        		// Only the presence of "success" is tested, not its value. On a null or keyless
        		// reply the user sees the common error string and the Handler receives no message.
        		if(null == result || !result.has("success")){
        			String errMsgs = context.getResources().getString(R.string.groupspace_common_error);
        			Commons.showMsg(context, errMsgs);
        		}else {
        			handler.sendEmptyMessage(SUBMIT_SUCCESS);
        		}
        	}

        	@Override
        	public void onFail(int errCode, String errMsg) {
        		// obj stays null whenever StringUtils.isNoBlank rejects errMsg, so the Handler
        		// must accept a SUBMIT_FAIL that carries no text.
        		if(StringUtils.isNoBlank(errMsg)){
        			message.obj = errMsg;
        		}
                message.what = SUBMIT_FAIL;
                handler.sendMessage(message);
        	}
        });
    }

	// 抢购商品的提交
    public void submitAuction(HashMap<String, String> map, String productId, String offer){
        // This uses the same URL_INVOLVEMALL address as submitInvolveMall; the request differs
        // only by the extra offer field.
        String url = HttpContext.getContext().getServerUrl()
                + HttpContext.getContext().getValueByKey("URL_INVOLVEMALL").toString();
        Map<String, Object> jsonParams = new HashMap<String, Object>();
        jsonParams.put("realName", map.get("realName"));
        jsonParams.put("phoneNum", map.get("phoneNum"));
        jsonParams.put("address", map.get("address"));
        jsonParams.put("productId", productId);
        jsonParams.put("offer", offer);
        final Message message = handler.obtainMessage();
        HttpUtil.post(url, jsonParams, new HttpResponeCallback<JSONObject>() {
        	@Override
        	public void onSuccess(JSONObject result) {
        		if(null == result || !result.has("success")){
        			String errMsgs = context.getResources().getString(R.string.commodities_auction_fail);
        			Commons.showMsg(context, errMsgs);
        		}else {
        			handler.sendEmptyMessage(SUBMIT_SUCCESS);
        		}
        	}

        	@Override
        	public void onFail(int errCode, String errMsg) {
        		if(StringUtils.isNoBlank(errMsg)){
                    message.obj = errMsg;
                }
                message.what = SUBMIT_FAIL;
                handler.sendMessage(message);
        	}
        });
    }
}
