/*
 * Runnable that calls a static GsServiceClient method by name and reports to a Handler. run passes
 * the stored fields to loadData, which first sends message 100 and then looks up and invokes the
 * method. It wraps the returned string with JsonUtils and sends either a success message carrying
 * the raw string or message 102 with an error code. One Bundle is reused for whichever result
 * message is sent.
 */
package com.huawei.support.huaweiconnect.common.dialog;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import com.huawei.support.huaweiconnect.service.GsServiceClient;
import com.huawei.support.huaweiconnect.service.JsonUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class ServiceCallTask implements Runnable {
	String methodName;
	Context context;
	Handler handler;
	Object[] params;
	String createTime;

	public ServiceCallTask(String methodName, Context context,
			Handler handler, String createTime, Object... params) {
		this.methodName = methodName;
		this.context = context;
		this.handler = handler;
		this.createTime = createTime;
		this.params = params;
	}

	public void loadData(String methodName, Context context,
			Handler handler, String createTime, Object... params) {

		LogUtil log = LogUtil.getIns(ServiceCallTask.class);
		Bundle data = new Bundle();
		// Message 100 is sent before any work, so the handler sees it ahead of the result message.
		Message handlerMsg = handler.obtainMessage(100);
		handler.sendMessage(handlerMsg);

		Method makeMethod = null;
		try {
			// 如果带params参数
			if (params != null && params.length > 0) {
				makeMethod = GsServiceClient.class.getDeclaredMethod(
						methodName, String.class, Object[].class);
			} else {
				makeMethod = GsServiceClient.class.getDeclaredMethod(
						methodName, String.class);
			}
		} catch (NoSuchMethodException e) {
			log.d("public void loadData: NoSuchMethodException ");
		}

		String strData = "";

		if (makeMethod != null) {
			try {
				log.i("调用接口 ：" + makeMethod.getName() + "  "
						+ makeMethod.toString());
				// 如果带params参数
				if (params != null && params.length > 0) {
					log.i("查询条件：createTime:" + createTime + " params:"
							+ params[0]);
					// The method is invoked with a null receiver, so the target must be static.
					// createTime is the first argument, and the varargs array is passed as one
					// Object[].
					strData = (String) makeMethod.invoke(null, createTime,
							params);
				} else {
					strData = (String) makeMethod.invoke(null, createTime);
				}
			} catch (IllegalAccessException e) {
				strData = "";
				log.d("public void loadData: IllegalAccessException ");
			} catch (IllegalArgumentException e) {
				strData = "";
				log.d("public void loadData: IllegalArgumentException ");
			} catch (InvocationTargetException e) {
				strData = "";
				log.d("public void loadData: InvocationTargetException ");
			}
		}

		JsonUtils jsResult = JsonUtils.fromObj(strData);

		if (jsResult.suc()) {
			// A blank createTime marks a refresh and sends 1011; any other value sends 1013. The
			// bundle carries the raw string under "data" and the method name under "key".
			int what = StringUtils2.isBlank(createTime) ? 1011 : 1013;// 查询0或空表示刷新,1011为刷新
			Message msg = handler.obtainMessage(what);
			data.putString("data", strData);
			data.putString("key", methodName);
			msg.setData(data);
			handler.sendMessage(msg);
			

		} else {
			Message handlerMsg102 = handler.obtainMessage(102);
			// An empty result, including one left by any lookup or invoke failure, reports code
			// 30606.
			if (StringUtils2.isBlank(strData)) {
				data.putInt("code", 30606); // 30606 返回结果为null
				handlerMsg102.setData(data);
				handler.sendMessage(handlerMsg102);
			} else {
				try {
					// A JSON reply uses its status field as the code, or 30610 when it has no
					// status field or does not parse.
					JSONObject jsonObject = new JSONObject(strData);
					if (jsonObject.has("status"))
						data.putInt("code", jsonObject.getInt("status"));
					else
						data.putInt("code", 30610); // 30610 其它失败,具体原因查看错误码
					data.putString("msg", "");
					handlerMsg102.setData(data);
					handler.sendMessage(handlerMsg102);
				} catch (JSONException e) {
					data.putInt("code", 30610);
					handlerMsg102.setData(data);
					handler.sendMessage(handlerMsg102);
				}
			}
		}
	}

	public void run() {
		loadData(methodName, context, handler, createTime, params);
	}
}
