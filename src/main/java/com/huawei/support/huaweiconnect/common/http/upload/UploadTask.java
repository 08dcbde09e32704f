/*
 * Uploads files one at a time on a background thread, each as a multipart POST, and reports
 * progress, success, failure or cancellation to a Handler as Messages. doInBackground walks the
 * params, fills the shared UploadProgress and calls getResult, which sends the request and parses
 * the JSON reply into one shared UploadResult. Progress flows from CountingOutputStream through
 * UploadProgressListener back into publish. cancelTask sets a flag and aborts the current request
 * so the loop stops.
 */
package com.huawei.support.huaweiconnect.common.http.upload;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;

import com.huawei.mjet.utility.LogTools;
import com.huawei.support.huaweiconnect.bbs.entity.GroupPostAttachDto;
import com.huawei.support.huaweiconnect.common.dialog.LogUtil;
import com.huawei.support.huaweiconnect.common.dialog.StringUtils2;
import com.huawei.support.huaweiconnect.common.http.client.HttpClientProvider;
import com.huawei.support.huaweiconnect.main.GroupSpaceApplication;
import com.huawei.support.huaweiconnect.mysetting.entity.ForumCategory;
import com.huawei.support.huaweiconnect.service.JsonUtils;
import com.huawei.support.huaweiconnect.service.SessionUtil;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.FileNameMap;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.params.CoreConnectionPNames;
import org.apache.http.params.HttpParams;
import org.apache.http.protocol.HTTP;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 上传
 */
public class UploadTask extends AsyncTask<UploadParam, UploadProgress, UploadResult> {
	public static final int UPLOAD_START = 100;
	public static final int UPLOAD_SUCCESS = 200;
	public static final int UPLOAD_PROGRESS = 300;
	public static final int UPLOAD_FAILURE = 400;
	public static final int UPLOAD_CANCEL = 500;

	/** LOG类 */
	static LogUtil logUtil = LogUtil.getIns(UploadTask.class);

	private Activity activity;
	private Handler backHandler;

	/** 文件传输的进度 */
	UploadProgress progress;
	/**
	 * Shared by every file's entity; it writes into progress for whichever file is current.
	 */
	private ProgressListener listener;

	/**
	 * Fallback content type when the file name maps to no known type.
	 */
	private static String defualtMineType = "application/octet-stream";

	/** 当前上传请求 */
	private HttpPost httpPost = null;
	/** 任务中断标识 */
	private boolean interruptFlags = false;

	/**
	 * 构造函数
	 * 
	 * @param iActivity
	 *            the i activity
	 * @param backHandler
	 *            the back handler
	 */
	public UploadTask(Activity iActivity, Handler backHandler) {
		this.activity = iActivity;
		this.backHandler = backHandler;
		// One progress object is reused for every file; each file sets its own total and name
		// before its request.
		progress = new UploadProgress();
		this.listener = new UploadProgressListener(this);
	}

	/**
	 * 上传请求
	 * 
	 * @param upParam
	 *            the up param
	 * @param file
	 *            the file
	 * @param result
	 *            the result
	 * @param content
	 *            the content
	 * @return the result
	 * @throws UnsupportedEncodingException
	 *             the unsupported encoding exception
	 * @throws ClientProtocolException
	 *             the client protocol exception
	 * @throws IOException
	 *             Signals that an I/O exception has occurred.
	 * @throws JSONException
	 *             the jSON exception
	 */
	private UploadResult getResult(UploadParam upParam, File file, UploadResult result, 
			List<GroupPostAttachDto> content) 
					throws UnsupportedEncodingException, ClientProtocolException, IOException, JSONException {

		// Kept in a field so cancelTask can abort the request in flight.
		httpPost = new HttpPost(upParam.getUplaodUrl());
		// The session cookie and client headers are added only for a logged-in session; otherwise
		// the request goes without them.
		if (SessionUtil.getInstanse(GroupSpaceApplication.getCtx()).isLogin()) {
			httpPost.addHeader("Cookie", SessionUtil.getInstanse(GroupSpaceApplication.getCtx()).getSessionId());
			httpPost.addHeader("client", "groupspace andrioid 1.0");
			httpPost.addHeader("lang", "zh");
			httpPost.addHeader("vt", "gsMobile");
		}
		ProgressMultipartEntity multipart = new ProgressMultipartEntity(listener);
		// forKey is passed as FileBody's MIME type; doInBackground fills it from the file name
		// when it is blank.
		multipart.addPart("file", new FileBody(file, upParam.getForKey()));
		
		httpPost.setEntity(multipart);

		HttpClient httpClient = HttpClientProvider.getHttpClient();
		HttpParams httpParams = httpClient.getParams();
		httpParams.setParameter(CoreConnectionPNames.CONNECTION_TIMEOUT, 30000);
		httpParams.setParameter(CoreConnectionPNames.SO_TIMEOUT, 30000);

		HttpResponse httpResponse = httpClient.execute(httpPost);

		int statusCode = httpResponse.getStatusLine().getStatusCode();
		LogTools.i("[---upload-----]","statusCode:" + statusCode);
		// The HTTP status is stored first; a 200 can then be replaced below by 4114 or by the JSON
		// status code.
		result.setCode(statusCode);
		if (statusCode == HttpStatus.SC_OK) {
			StringBuffer resultBuffer = new StringBuffer();
			InputStream inStream = httpResponse.getEntity().getContent();
			BufferedReader reader = new BufferedReader(new InputStreamReader(inStream, HTTP.UTF_8));
			char[] charTemp = new char[1024];
			while (true) {
				int currentSize = reader.read(charTemp);
				if (currentSize == -1) {
					break;
				} else {
					resultBuffer.append(charTemp, 0, currentSize);
				}
			}
			reader.close();

			/***************************解析数据部分******************************************************/
			String strinfo = resultBuffer.toString();
			JSONObject jsonObj = new JSONObject(strinfo);
			// A true success with "avatar" yields the photo, and a true success with "data"
			// appends one attachment. Anything else copies the JSON "status" integer into the
			// code, and a missing status throws JSONException.
			if (jsonObj.has("success") && "true".equalsIgnoreCase(jsonObj.getString("success")) 
					&& jsonObj.has("avatar")) {
				ForumCategory photo = JsonUtils.ObjectParser(jsonObj.getJSONObject("avatar"), 
						ForumCategory.class);
				result.setPhoto(photo);
			} else if (jsonObj.has("success") && "true".equalsIgnoreCase(jsonObj.getString("success")) 
					&& jsonObj.has("data")) {
				JSONObject dataObj = jsonObj.getJSONObject("data");
				if (dataObj == null) {
					result.setCode(4114);
				} else {
					GroupPostAttachDto eCPCompainAttach = JsonUtils.ObjectParser(dataObj, 
							GroupPostAttachDto.class);
					// 4114 marks a reply whose data could not be turned into an attachment.
					if (eCPCompainAttach == null) {
						result.setCode(4114);
					} else {
						content.add(eCPCompainAttach);

					}
				}
			} else {
				result.setCode((jsonObj.getInt("status")));
			}
		} else if (httpResponse.getEntity() != null) {
			// Consuming the entity of a non-200 reply releases its connection for reuse.
			httpResponse.getEntity().consumeContent();
		}
		return result;
	}

	/**
	 * 对外提供终止任务
	 */
	public boolean cancelTask() {
		// The flag stops the loop before the next file; abort ends the current request, which then
		// surfaces as an IOException in getResult.
		interruptFlags = true;
		if (httpPost != null && !httpPost.isAborted()) {
			httpPost.abort();
		}
		return this.cancel(true);
	}

	@Override
	protected UploadResult doInBackground(UploadParam... params) {

		// One result and one content list span all files, so attachments from every successful
		// file accumulate in order.
		UploadResult result = new UploadResult();

		List<GroupPostAttachDto> content = new ArrayList<GroupPostAttachDto>();
		result.setResult(content);

		int len = params.length;
		int index = 0;
		// Holds the first non-200 code seen; later files still run, and this code replaces the
		// last file's code at the end.
		int failCode = HttpStatus.SC_OK;
		while (index < len && interruptFlags == false) {
			UploadParam upParam = params[index++];
			File file = new File(upParam.getSetFile());
			// A blank forKey is replaced with a MIME type guessed from the path, which changes the
			// caller's param object.
			if (StringUtils2.isBlank(upParam.getForKey())) {
				FileNameMap fileNameMap = URLConnection.getFileNameMap();
				String mineType = fileNameMap.getContentTypeFor(upParam.getSetFile());
				if (StringUtils2.isBlank(mineType)) {
					mineType = defualtMineType;
				}
				upParam.setForKey(mineType);
			}
			// Set before the request so UploadProgressListener divides by this file's size; a
			// missing file has length 0.
			progress.setTotal(file.length());
			progress.setName(file.getName());

			publishProgress(new UploadProgress[] { progress });
			// Each exception maps to an internal code: 30614 for encoding, 30608 for protocol or
			// I/O errors including aborts, and 30607 for bad JSON.
			try {
				result = getResult(upParam, file, result, content);
			} catch (UnsupportedEncodingException e) {
				logUtil.e(" UnsupportedEncodingException ");
				result.setCode(30614);
			} catch (ClientProtocolException e) {
				logUtil.e(" ClientProtocolException ");
				result.setCode(30608);
			} catch (IOException e) {
				logUtil.e(" IOException ");
				result.setCode(30608);
			} catch (JSONException e) {
				logUtil.e(" JSONException ");
				result.setCode(30607);
			}
			// Example: per-file codes 200, 4114, 200 leave failCode at 4114, so the final code is
			// 4114 even though the last file succeeded.
			if (failCode == HttpStatus.SC_OK && result.getCode() != HttpStatus.SC_OK) {
				failCode = result.getCode();
			}
		}
		if (failCode != HttpStatus.SC_OK) {
			result.setCode(failCode);
		}

		return result;
	}

	@Override
	protected void onPostExecute(UploadResult result) {
		// Without a handler nothing is delivered; the case is only written to UploadLogger.
		if (this.backHandler == null) {
			//页面发送消息空，做出log采集
			UploadLogger.getLogInstance().addLog("[onPostExecute]info>>"
					+ "this.backHandler == null");
			super.onPostExecute(result);
		} else {
			Message msg = new Message();
			msg.obj = result;
			// The checks run in order: null result, then cancellation, then the code, where only
			// 200 counts as success.
			if(result == null){
				msg.what = UPLOAD_FAILURE;
				this.backHandler.sendMessage(msg);
				UploadLogger.getLogInstance().addLog("[onPostExecute]info>>"
						+ "result == null");
			}else if (isCancelled()) {
				msg.what = UPLOAD_CANCEL;
				this.backHandler.sendMessage(msg);
				//页面发送消息异常，做出log采集
				UploadLogger.getLogInstance().addLog("[onPostExecute]info>>"
						+ "isCancelled()");
			} else {
				if (result.getCode() == HttpStatus.SC_OK) {
					msg.what = UPLOAD_SUCCESS;
					this.backHandler.sendMessage(msg);
					//页面返回正常，出log采集
					UploadLogger.getLogInstance().addLog("[onPostExecute]info>>"
							+ "code == " + HttpStatus.SC_OK + ">>result>>"
							+ result.getResult());
				} else {
					msg.what = UPLOAD_FAILURE;
					this.backHandler.sendMessage(msg);
					//页面返回异常，出log采集
					UploadLogger.getLogInstance().addLog("[onPostExecute]info>>"
							+ "other>>result>>" + result.getCode());
				}
			}
			super.onPostExecute(result);
		}
	}

	/**
	 * Package-private bridge so UploadProgressListener, called while the body is written on the
	 * upload thread, can reach the protected publishProgress.
	 */
	void publish(UploadProgress... values) {
		publishProgress(values);
	}

	@Override
	protected void onProgressUpdate(UploadProgress... values) {
		// Updates are dropped once the activity is finishing or the task is cancelled. Otherwise
		// the shared progress object itself is sent, so later updates may change it before the
		// handler reads it.
		if (activity.isFinishing() || isCancelled()) {
			// cancel
		} else {
			Message msg = new Message();
			msg.obj = values[0];
			msg.what = UPLOAD_PROGRESS;

			if (backHandler != null) {
				backHandler.sendMessage(msg);
			}
		}
		super.onProgressUpdate(values);
	}
}
