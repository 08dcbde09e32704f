/*
 * IntentService that reads a log type from the intent and gets the stored error logs of that type
 * from ErrorLogManger. It posts each log as HTTP headers to the crash-log URL and deletes every
 * log whose post succeeded. Intents are handled one at a time on the service's worker thread. An
 * empty type does nothing, and any exception stops the remaining logs and is logged.
 */
package com.huawei.mjet.core.errorlog;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.huawei.mjet.request.MPHttpRequest;
import com.huawei.mjet.request.error.MPHttpErrorHandler;
import com.huawei.mjet.request.receiver.MPHttpResult;
import com.huawei.mjet.utility.LogTools;
import com.huawei.mjet.utility.PhoneUtils;
import com.huawei.mjet.utility.ServiceUrl;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AlarmService extends IntentService {
	private static final String TAG = AlarmService.class.getSimpleName();

	private Context mContext;

	public AlarmService() {
		super("AlarmService");
	}

	/**
	 * Returns true only when the post completes without an HTTP error. OS version, device model
	 * and package name come from the device, not from the log.
	 */
	private boolean sendLog(ErrorLog log) {
		boolean flag = false;
		Map<String, String> headers = new HashMap<String, String>();
		headers.put("errorLog", log.getErrorlog());

		headers.put("errorOccurDate", log.getErrorOccurDate());
		headers.put("errorType", log.getLogType());
		headers.put("userId", log.getUserId());
		headers.put("osType", PhoneUtils.getSysReleaseVersion());
		headers.put("clientType", PhoneUtils.getProductModel());
		headers.put("clientId", log.getClientId());
		headers.put("networkType", log.getNetworkType());
		headers.put("packageName", mContext.getPackageName());
		headers.put("traceId", log.getTraceId());
		headers.put("errorCount", log.getErrorCount() + "");

		String url = ServiceUrl.getCrashLogUrl(mContext);
		if (headers.size() >= 0) {
			MPHttpResult result = MPHttpRequest.requestPost(mContext, url, headers,
					null);

			boolean hasHttpError = MPHttpErrorHandler.hasHttpError(result);
			if (!hasHttpError) {
				flag = true;
			}
		}
		return flag;
	}

	@Override
	public void onCreate() {
		// Keeps the service itself as the context that sendLog uses for the URL, package name and
		// request.
		mContext = this;
		super.onCreate();
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		String type = intent.getStringExtra(ErrorLogManger.LOGTYPE);
		try {
			if (!TextUtils.isEmpty(type)) {
				List<ErrorLog> logs = ErrorLogManger.getInstance().getLog(type);
				if (logs != null && logs.size() > 0) {
					for (ErrorLog log : logs) {
						boolean isSend = sendLog(log);
						// Logs that failed to post stay stored for a later intent of the same
						// type.
						if (isSend) {
							ErrorLogManger.getInstance().delLog(log);
						}
					}
				}
			}
		} catch (Exception e) {
			LogTools.e(TAG, "[onHandleIntent]", e);
		}

	}

}
