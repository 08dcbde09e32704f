/*
 * Uploads a batch of local files one at a time as multipart POSTs on a background thread and
 * reports to the caller's Handler. doInBackground fills in missing MIME types and sends each file
 * through a GSMultipartEntity. That entity's listener turns transferred bytes into a percentage on
 * one shared GSUploadProgress. Each 200 JSON reply is parsed into an avatar or an attachment, and
 * all status and error codes are folded into one GSUploadResult. Progress and the final outcome
 * reach the Handler as messages tagged with the UPLOAD_* codes.
 */
package com.huawei.support.huaweiconnect.common.http.upload;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;

import com.huawei.mjet.utility.LogTools;
import com.huawei.support.huaweiconnect.bbs.entity.GroupPostAttachDto;
import com.huawei.support.huaweiconnect.common.http.async.HttpClientInstance;
import com.huawei.support.huaweiconnect.common.utils.LogUtils;
import com.huawei.support.huaweiconnect.common.utils.StringUtils;
import com.huawei.support.huaweiconnect.main.GroupSpaceApplication;
import com.huawei.support.huaweiconnect.mysetting.entity.UserPhoto;
import com.huawei.support.huaweiconnect.service.JsonUtils;
import com.huawei.support.huaweiconnect.service.SessionUtil;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.StatusLine;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.params.CoreConnectionPNames;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * {@link AsyncTask} for group space upload <br/>
 * 
 */
public class GSUploadTask extends AsyncTask<GSUploadParam, GSUploadProgress, GSUploadResult> {

	private static LogUtils logUtil = LogUtils.getIns(GSUploadTask.class);

	// handler
	public static final int UPLOAD_START = 100;

	public static final int UPLOAD_SUCCESS = 200;

	public static final int UPLOAD_PROGRESS = 300;

	public static final int UPLOAD_FAILURE = 400;
	
	public static final int UPLOAD_CANCEL = 500;
	
	// 所属界面
	private Activity activity;
	
	// 后台通信类
	private Handler backHandler;

	/**
	 * One instance is reused for every file and every update, so receivers see the same object
	 * with its fields overwritten.
	 */
	private GSUploadProgress progress;

	private GSProgressListener listener;

	private static String defualtMineType = "application/octet-stream"; 
	
	private HttpPost httpPost = null;
	
	/**
	 * Set by cancelTask and checked only between files in doInBackground.
	 */
	private boolean interruptFlags = false;
	
	public GSUploadTask(Activity curActivity, Handler handler) {

		this.activity = curActivity;
		this.backHandler = handler;

		this.progress = new GSUploadProgress();

		this.listener = new GSProgressListener() {
			@Override
			public void transferred(long num) {
				// Gives the percentage of the current file's length, capped at 100, so 512 of 2048
				// bytes gives 25. Total is set before each request, so it refers to the file being
				// sent.
				float px = ((float) num / progress.getTotal()) * 100;
				if (px > 100) {
					px = 100;
				}
				progress.setProgress((int) px);
				publishProgress(progress);
				logUtil.d("transferred" + progress.getTotal() + ":" + num + "%:" + px);
			}
		};
	}

	@Override
	protected GSUploadResult doInBackground(GSUploadParam... params) {
		GSUploadResult result = new GSUploadResult();
		List<GroupPostAttachDto> attachList = new ArrayList<GroupPostAttachDto>();
		result.setResult(attachList);
		
		for (int i = 0; i < params.length; i++) {
			if (interruptFlags) {
				break;
			}
			GSUploadParam p = params[i];
			File file = new File(p.getSetFile());

			// When no MIME type was given, one is guessed from the file name through the platform
			// FileNameMap, else application/octet-stream is used. The chosen value is written back
			// into the param.
			if (StringUtils.isBlank(p.getForKey())) {
				String mineType = URLConnection.getFileNameMap()
						.getContentTypeFor(p.getSetFile());
				if (StringUtils.isBlank(mineType)) {
					mineType = defualtMineType;
				}
				p.setForKey(mineType);
			}
			// 进度条信息
			progress.setTotal(file.length());
			progress.setName(file.getName());

			// Announces the new file's name and size before any bytes are sent. The progress field
			// still holds the previous value until the listener first fires.
			publishProgress(progress);
			try {
				// set upload url
				httpPost = new HttpPost(p.getUplaodUrl());
				// The session cookie and client headers are added only when a session is logged
				// in.
				if (SessionUtil.getInstanse(GroupSpaceApplication.getCtx()).isLogin()) {
					httpPost.addHeader("Cookie", SessionUtil.getInstanse(GroupSpaceApplication.getCtx())
							.getSessionId());
					httpPost.addHeader("client", "groupspace andrioid 1.0");
					httpPost.addHeader("lang", "zh");
					httpPost.addHeader("vt", "gsMobile");
				}

				// add multiparam
				GSMultipartEntity multiEntity = new GSMultipartEntity(
						listener);
				FileBody body = new FileBody(file, p.getForKey());
				multiEntity.addPart("file", body);
				httpPost.setEntity(multiEntity);
				// send http request with long time
				HttpClient httpClient = HttpClientInstance
						.getHttpClient();
				// Both timeouts are 30 seconds and are set on the client returned by
				// HttpClientInstance each time a file is sent.
				httpClient.getParams().setParameter(
						CoreConnectionPNames.CONNECTION_TIMEOUT, 30000);
				// 设置等待数据超时时间 30秒钟
				httpClient.getParams().setParameter(
						CoreConnectionPNames.SO_TIMEOUT, 30000);

				HttpResponse response = null;
				response = httpClient.execute(httpPost);

				// 请求结束后
				StatusLine statusLine = response.getStatusLine();
				int statusCode = statusLine.getStatusCode();
				LogTools.i("[---upload-----]", "statusCode:" + statusCode);
				// The first file sets the code, and later files overwrite it only while it is
				// still 200, so the first non-200 status stays. For example, statuses 200, 500,
				// 200 end as 500.
				if (i == 0 || result.getCode() == 200) {
					result.setCode(statusCode);
				}
				if (statusCode == 200) {
					StringBuffer sb = new StringBuffer();
					HttpEntity entity = response.getEntity();
					// Read response to a string
					InputStream is = entity.getContent();
					BufferedReader rd = new BufferedReader(
							new InputStreamReader(is, "UTF-8"));
					char[] buffer = new char[1024];
					int done = 0;
					while ((done = rd.read(buffer)) != -1) {
						sb.append(buffer, 0, done);
					}
					rd.close();
					String retSrc = sb.toString();
					// Parse response json.
					JSONObject jsonObj = new JSONObject(retSrc);
					// 判断是否上传头像
					if (jsonObj.has("success") 
							&& "true".equalsIgnoreCase(jsonObj
									.getString("success"))
							&& jsonObj.has("avatar")) {
						// A successful reply that carries an avatar node is taken as a profile
						// photo upload and ends the whole batch at once, so any remaining files
						// are skipped.
						UserPhoto userPhoto = JsonUtils.ObjectParser(
								jsonObj.getJSONObject("avatar"), UserPhoto.class);
						result.setPhoto(userPhoto);
						return result;
					}
					
					// 判断是否上传帖子附件
					if (jsonObj.has("success") && 
							"true".equalsIgnoreCase(jsonObj
									.getString("success"))
							&& jsonObj.has("data")) {
						JSONObject dataNode = jsonObj.getJSONObject("data");
						if (null == dataNode) {
							result.setCode(4114);
							return result;
						}
						GroupPostAttachDto attach = JsonUtils.ObjectParser(
								dataNode, GroupPostAttachDto.class);
						if (null == attach) {
							result.setCode(4114);
							return result;
						}
						attachList.add(attach);
					} else {
						// A reply without success true plus data ends the batch with the server's
						// status field as the code. A missing status throws JSONException, which
						// gives 30607.
						result.setCode(jsonObj.getInt("status"));
						return result;
					}
				} else {
					// A non-200 body is drained, and the loop moves on to the next file with the
					// code chosen above.
					HttpEntity errEntity = response.getEntity();
					if (null != errEntity) {
						errEntity.consumeContent();
					}
				}
			} catch (UnsupportedEncodingException e) {
				// After any of these failures the loop goes on with the next file. Later statuses
				// cannot replace the failure code, since it is not 200.
				logUtil.e(" UnsupportedEncodingException ");
				// 上传未成功
				result.setCode(30614);
			} catch (ClientProtocolException e1) {
				logUtil.e(" ClientProtocolException ");
				// 上传未成功
				result.setCode(30608);
			} catch (IOException e1) {
				logUtil.e(" IOException ");
				// 上传未成功
				result.setCode(30608);
			} catch (JSONException e1) {
				logUtil.e(" JSONException ");
				// 上传未成功
				result.setCode(30607);
			}
		}
		return result;
	}

	/**
	 * result is displayed in UI thread
	 */
	@Override
	protected void onPostExecute(GSUploadResult result) {
		if (null == this.backHandler) {
			GSUploadLog.getLogInstance().addLog(
					"[onPostExecute]info>>this.backHandler == null");
			super.onPostExecute(result);
			return;
		}
		Message msg = new Message();
		msg.obj = result;
		if (result == null) {
			msg.what = UPLOAD_FAILURE;
			backHandler.sendMessage(msg);
			super.onPostExecute(result);  
			GSUploadLog.getLogInstance().addLog("[onPostExecute]info>>result == null");
		} else if (isCancelled()) {
			msg.what = UPLOAD_CANCEL;
			backHandler.sendMessage(msg);
			super.onPostExecute(result);
			GSUploadLog.getLogInstance().addLog("[onPostExecute]info>>isCancelled()");  
		} else {
			// Only a final code of 200 counts as success. Either way the result, with its
			// attachment list or photo, travels in msg.obj.
			if (result.getCode() == 200) {
				msg.what = UPLOAD_SUCCESS;
				backHandler.sendMessage(msg);
				GSUploadLog.getLogInstance().addLog("[onPostExecute]info>>code == 200>>result>>" + result.getResult());  
			} else {
				msg.what = UPLOAD_FAILURE;
				backHandler.sendMessage(msg);
				GSUploadLog.getLogInstance().addLog("[onPostExecute]info>>other>>result>>" + result.getCode());  
			}
			super.onPostExecute(result);
		}
	}

	/**
	 * send progress to UI thread
	 */
	@Override
	protected void onProgressUpdate(GSUploadProgress... values) {
		// without display in UI thread
		if (activity.isFinishing() || isCancelled()) {
			// Updates are dropped, and no message is sent, once the activity is finishing or the
			// task is cancelled.
			super.onProgressUpdate(values);
			return;
		}

		// send message to parent
		Message msg = new Message();
		msg.obj = values[0];
		msg.what = UPLOAD_PROGRESS;
		if (null != backHandler) {
			backHandler.sendMessage(msg);
		}
		super.onProgressUpdate(values);
	}
	
	/**
	 * interrupt async task
	 */
	public boolean cancelTask() {
		interruptFlags = true;
		// Aborting the post ends the request in flight, and the flag stops the loop before the
		// next file. cancel(true) also interrupts the worker thread.
		if (null != httpPost && !httpPost.isAborted()) {
			httpPost.abort();
		}
		return this.cancel(true);
	}
}
