/*
 * Drives the app's self-update. checkServerVersion decides whether a prompt may be shown, and
 * getUpgradeInfo posts a request whose VersionCheckCallback compares versions. For a download, the
 * shared UpgradeHandler shows a dialog and queues an ApkDownloadTask, which streams the APK into
 * the external-storage update folder and then launches the package installer. mContext is set by
 * checkServerVersion and read by the handler and the callback, so that method must run before they
 * do.
 */
package com.huawei.support.huaweiconnect.common.http.upgrade;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.text.format.DateUtils;
import android.widget.Toast;

import com.huawei.mjet.widget.dialog.IProgressDialog;
import com.huawei.support.huaweiconnect.R;
import com.huawei.support.huaweiconnect.common.component.dialogutils.DownloadApkDialog;
import com.huawei.support.huaweiconnect.common.dialog.LogUtil;
import com.huawei.support.huaweiconnect.common.dialog.StringUtils2;
import com.huawei.support.huaweiconnect.common.http.GroupSpaceConfig;
import com.huawei.support.huaweiconnect.common.http.HttpRequests;
import com.huawei.support.huaweiconnect.common.preference.GsPreferences;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public  class UpgradeManager {
	public static final int UPGRADE_DOWN_APK = 200;
	/**
	 * Null until the first checkServerVersion call, and replaced on every later call.
	 */
	Context mContext;
	@SuppressLint("HandlerLeak")
	private Handler handler = new UpgradeHandler(this);
	LogUtil logUtil = LogUtil.getIns(UpgradeManager.class);
	/**
	 * One worker thread, so queued downloads run one after another in the order they were
	 * submitted.
	 */
	ExecutorService executorService = Executors.newSingleThreadExecutor();
	private final String GROUPSPACE_ = "groupspace_";
	private final String _APK = ".apk";
	private final String MKDIR_GROUPSPACE = "/groupspace/";
	private final String MKDIR_GROUPSPACE_UPDATE = "/groupspace/update/";

	public void checkServerVersion(Context context, IProgressDialog progresDialog, int checkNewType) {// 检查版本，弹出更新窗口

		boolean check = false;
		this.mContext = context;
		if (checkNewType == 1) {// 手动检查更新：
			check = true;
		} else {// 自动检查更新：
			long checkTime = new GsPreferences(context).getLong(
					"version_update_time", 0);
			if (checkTime == 0) {
				check = true;
			} else {

				long dis = System.currentTimeMillis() - checkTime;
				long week = DateUtils.WEEK_IN_MILLIS;// 一周的毫秒数

				// Example: a check stored eight days ago gives dis over WEEK_IN_MILLIS, so check
				// is true; three days ago leaves it false. check only gates the prompt, and the
				// request below is sent either way.
				if (dis > week) {
					check = true;
				}
			}
		}
		getUpgradeInfo(context, handler, progresDialog, check, checkNewType);
	}

	/**
	 * get file of the apk from external storage
	 */
	public File getApkFile(String version) {
		// Example: version 2.1 gives groupspace_2.1.apk inside the external storage's
		// /groupspace/update/ folder.
		String filename = GROUPSPACE_ + version + _APK;

		// mkdir creates only one level, so the parent folder must be made before the update
		// subfolder.
		mkdir(MKDIR_GROUPSPACE);
		mkdir(MKDIR_GROUPSPACE_UPDATE);

		File storage = Environment.getExternalStorageDirectory();
		String filePath = storage + MKDIR_GROUPSPACE_UPDATE;

		// 去除路径中的相对路径片段。
		if (filePath.contains("./")) {
			filePath = filePath.replace("./", "");
		}
		if (filePath.contains("../")) {
			filePath = filePath.replace("../", "");
		}
		File file = new File(filePath, filename);

		return file;
	}

	public void getUpgradeInfo(Context context, Handler handler,
			IProgressDialog progresDialog, boolean check, int checkNewType) {
		// The server URL comes from the global GroupSpaceConfig, and only the OS name is sent as a
		// parameter.
		String url = GroupSpaceConfig.getContext().getServerUrl()
				+ "?actionFlag=getAppInfo";
		// 从服务器检测版本：
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("OS", "android");

		HttpRequests.post(url, params, new VersionCheckCallback(this, handler,
				check, context, checkNewType, progresDialog));

	}

	/**
	 * install apk from sdcard
	 */
	public void installApk(Context context, File file) {
		Intent intent = new Intent();
		intent.setAction(Intent.ACTION_VIEW);
		// NEW_TASK is needed because the context passed in need not be an Activity.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setDataAndType(Uri.fromFile(file),
				"application/vnd.android.package-archive");
		context.startActivity(intent);
	}

	/**
	 * An inner class so it can call getApkFile and installApk on the enclosing manager.
	 */
	class ApkDownloadTask implements Runnable {

		private LogUtil logUtil = LogUtil.getIns(ApkDownloadTask.class);
		private Context context;
		private APKInfo apkInfo;
		private DownloadApkDialog progressDialog;

		public ApkDownloadTask(Context context,
				DownloadApkDialog progressDialog, APKInfo apkInfo) {
			this.context = context;
			this.apkInfo = apkInfo;
			this.progressDialog = progressDialog;
		}

		/**
		 * Dismisses the dialog in every case, but installs only when a file is given and exists,
		 * so passing null just closes the dialog.
		 */
		public void downloadComplete(File file) {
			progressDialog.dismiss();
			if (file != null && file.exists()) {
				installApk(context, file);
			}
		}

		/**
		 * get file from server
		 */
		public void getFileFromServer() {
			// When external storage is not mounted, the method returns without downloading.
			if (Environment.getExternalStorageState().equals(
					Environment.MEDIA_MOUNTED)) {
				InputStream is = null;
				FileOutputStream fos = null;
				BufferedInputStream bis = null;
				try {
					URL url = new URL(apkInfo.getDownloadUrl());
					HttpURLConnection conn = (HttpURLConnection) url
							.openConnection();
					conn.setConnectTimeout(10000);
					conn.setRequestProperty("vt", "gsMobile");

					int fileLen = conn.getContentLength();
					// getContentLength returns -1 when the length is unknown; in that case any
					// maximum taken from apkInfo's size is kept.
					if (fileLen > 0) {
						progressDialog.setMax(fileLen);
					}
					is = conn.getInputStream();

					File apkFile = getApkFile(apkInfo.getVersion());
					fos = new FileOutputStream(apkFile);
					bis = new BufferedInputStream(is);

					byte[] buffer = new byte[1024];
					int len;
					int current = 0;
					// current is the running total of bytes written; for example, after three full
					// 1024-byte reads it is 3072, and that is the progress shown against the
					// maximum.
					while ((len = bis.read(buffer)) != -1) {
						fos.write(buffer, 0, len);
						current += len;
						progressDialog.setProgress(current);
					}
					// Sets the bar to full even when the byte count never reached the maximum.
					progressDialog.setProgress(progressDialog.getMax());
					downloadComplete(apkFile);
				} catch (IOException e) {
					logUtil.d(" JSONException ");
					// This runs on the executor thread, so the dismissal and the toast are posted
					// to the main looper.
					new Handler(Looper.getMainLooper()).post(new Runnable() {
						@Override
						public void run() {
							downloadComplete(null);
							Toast.makeText(context, R.string.mjet_client_download_failed, Toast.LENGTH_SHORT).show();
						}
					});
				} finally {
					// Each stream is closed on its own so that a failure closing one does not stop
					// the others from closing.
					if (fos != null)
						try {
							fos.close();
						} catch (IOException e) {
							logUtil.d(" IOException ");
						}
					if (bis != null)
						try {
							bis.close();
						} catch (IOException e) {
							logUtil.d(" IOException ");
						}
					if (is != null)
						try {
							is.close();
						} catch (IOException e) {
							logUtil.d(" IOException ");
						}
				}
			}
		}

		@Override
		public void run() {
			// A null APKInfo or a blank download URL makes the task do nothing.
			if (apkInfo != null&& !StringUtils2.isBlank(apkInfo.getDownloadUrl())) {
				getFileFromServer();
			}
		}
	}

	/**
	 * 在SD卡上创建文件夹。
	 *
	 * @param path
	 *            路径。（相对路径）
	 */
	private void mkdir(String path) {
		File storage = Environment.getExternalStorageDirectory();
		File directory = new File(storage, path);
		if (!directory.exists()) {
			// A failed mkdir is only logged; if the folder is still missing, the later
			// FileOutputStream throws and the download's IOException path handles it.
			if (!directory.mkdir()) {
				logUtil.d("make dir failed." + directory.getPath());
			}
		}
	}

}
