/*
 * Singleton that keeps crash logs in a local database and uploads them to a server. init must run
 * first: it sets the context, opens mjet_log.db and installs the CrashHandler, and most other
 * methods depend on that context or database. Reading, counting, saving and deleting go through an
 * ICrashHandlerListener, by default the database-backed DbCrashListener. sendMsgToServer uploads
 * each log in fragments and deletes it only after every fragment succeeds. The mjet_preferences
 * file holds the auto-send flag and the upload URL.
 */
package com.huawei.mjet.core.crash;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.huawei.mjet.datastorage.MPDbManager;
import com.huawei.mjet.datastorage.db.exception.DbException;
import com.huawei.mjet.datastorage.db.sqlite.WhereBuilder;
import com.huawei.mjet.request.MPHttpRequest;
import com.huawei.mjet.request.error.MPHttpErrorHandler;
import com.huawei.mjet.request.receiver.MPHttpResult;
import com.huawei.mjet.utility.ServiceUrl;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class CrashManager {
	public static final String LOG_TAG = CrashManager.class.getName();
	private static CrashManager instance = null;
	private Context mContext;
	private CrashHandler crashHandler = null;
	private MPDbManager dbManager = null;
	private List<CrashInfo> crashLogs = null;
	/**
	 * Default listener; setCrashHandlerListener replaces it here and in the handler.
	 */
	private ICrashHandlerListener crashHandlerListener = new DbCrashListener();

	private CrashManager() {
	}

	private long countMsg() throws DbException {
		return dbManager.count(CrashInfo.class);
	}

	private void delSendMsg(String id) throws DbException {
		// Matches rows whose id column equals the given id; saveErrorMsgToDB writes these ids as
		// random UUID strings.
		WhereBuilder builder = WhereBuilder.b("id", "=", id);
		dbManager.delete(CrashInfo.class, builder);
	}

	private List<CrashInfo> getErrorMsgFromDB() throws DbException {
		return dbManager.findAll(CrashInfo.class);
	}

	/**
	 * Lazily creates the single instance; synchronized so concurrent first calls get the same
	 * object.
	 */
	public static synchronized CrashManager getInstance() {
		if (instance == null) {
			instance = new CrashManager();
		}
		return instance;
	}

	private void saveErrorMsgToDB(String msg) throws DbException {
		CrashInfo crashInfo = new CrashInfo();
		// A random UUID gives each stored log a unique string key, which delSendMsg later uses for
		// deletion.
		crashInfo.setId(UUID.randomUUID().toString());
		crashInfo.setMsg(msg);
		dbManager.save(crashInfo);
	}

	/**
	 * Posts one fragment in an errorLog header to the configured URL and returns true when
	 * MPHttpErrorHandler finds no HTTP error.
	 */
	private boolean sendFragment(String msg) {
		Map<String, String> headers = new HashMap<String, String>();
		headers.put("errorLog", msg);

		String url = getSendCrashLogUrl(mContext,
				"auto_logosend_url");

		Log.i(LOG_TAG, "URL:" + url);

		if (headers.size() == 0) {
			return false;
		}

		MPHttpResult result = MPHttpRequest.requestPost(mContext, url, headers, null);

		boolean hasHttpError = MPHttpErrorHandler.hasHttpError(result);

		return !hasHttpError;
	}
	
	private static String database_name = "mjet_log.db";
	
	/**
	 * Opens mjet_log.db in the databases folder under the app's data directory, with transactions
	 * and debug output enabled.
	 */
	public MPDbManager getDB(Context context) {
		MPDbManager manager = MPDbManager.create(context,
				context.getApplicationInfo().dataDir + File.separator
						+ "databases", database_name);
		manager.configAllowTransaction(true);
		manager.configDebug(true);
		return manager;
	}
	
	public void init(Context context) {
		this.mContext = context;
		// Each resource is created only once, so repeated init calls keep the first database and
		// handler but still replace the context.
		if(dbManager == null)
			dbManager = getDB(this.mContext);
		if(crashHandler == null)
			crashHandler = new CrashHandler(context, crashHandlerListener);
    }
	
	public boolean isSendCrash(Context context, String key) {

		SharedPreferences settings = context.getSharedPreferences("mjet_preferences",
				Context.MODE_PRIVATE);
		// A missing key counts as enabled.
		return settings.getBoolean(key, true);
	}
	
	public void sendMsgAfterLogin() {
		if (isSendCrash(mContext, "auto_logosend")) {
			
			// Uploads on a background thread only when sending is enabled and at least one log is
			// stored.
			if(crashHandlerListener.onCountMsg() > 0)
				new CrashSendThread(this).start();
		}
	}
	
	public void setIsSend(boolean isSend) {
		SharedPreferences settings = mContext.getSharedPreferences("mjet_preferences",
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		editor.putBoolean("auto_logosend", isSend);
		editor.commit();
	}
	
	public String getSendCrashLogUrl(Context context, String key) {

		SharedPreferences settings = context.getSharedPreferences("mjet_preferences",
				Context.MODE_PRIVATE);

		// Falls back to ServiceUrl.getCrashLogUrl when setSendUrl never saved a URL.
		return settings.getString(key, ServiceUrl.getCrashLogUrl(context));
	}

	public void setSendUrl(String url) {
		SharedPreferences settings = mContext.getSharedPreferences("mjet_preferences",
				Context.MODE_PRIVATE);

		SharedPreferences.Editor editor = settings.edit();
		editor.putString("auto_logosend_url", url);

		editor.commit();
	}
	
	public void sendMsgToServer() {
		crashLogs = crashHandlerListener.onGetMsg();
		if (crashLogs != null && crashLogs.size() > 0) {
			// The try wraps the whole loop, so an exception while handling one log skips every
			// later log in this run.
			try {
				for (int i = 0; i < crashLogs.size(); i++) {
					boolean isSend = true;
					String detailMsg = crashLogs.get(i).getMsg();
					// Example: a 3200-character log is posted as 1500, 1500 and 200 characters; if
					// the second post fails, the loop breaks and the log stays stored for a later
					// run.
					int slitSize = 1500;
					// send the log in fragments; delete it only when all fragments were sent
					while (detailMsg.length() > 0) {
						String msgFragment = "";
						if (detailMsg.length() > slitSize) {
							msgFragment = detailMsg.substring(0, slitSize);
							detailMsg = detailMsg.substring(slitSize);
						} else {
							msgFragment = detailMsg;
							detailMsg = "";
						}
						if (isSend) {
							isSend = sendFragment(msgFragment);
							if (!isSend) {
								break;
							}
						} else {
							break;
						}
					}
					if (isSend) {
						crashHandlerListener.onDelMsg(crashLogs.get(i).getId());
					}
				}
			} catch (Exception e) {
				Log.e(LOG_TAG, e.getStackTrace().toString());
			}
		}
	}
	
	/**
	 * Requires init to have run, because the listener is forwarded to the handler that init
	 * creates.
	 */
	public void setCrashHandlerListener(ICrashHandlerListener listener) {
		this.crashHandlerListener = listener;
		crashHandler.setCrashHandlerListener(listener);
	}
	
	/**
	 * Routes listener calls to the private database methods, logging any DbException and returning
	 * 0 or null instead of throwing.
	 */
	class DbCrashListener implements ICrashHandlerListener {
		
		@Override
		public long onCountMsg() {
			long size = 0;
			try {
				size = CrashManager.this.countMsg();
			} catch (DbException e) {
				Log.e(LOG_TAG, e.getMessage());
			}
			return size;
		}

		@Override
		public void onDelMsg(String id) {
			try {
				CrashManager.this.delSendMsg(id);
			} catch (DbException e) {
				Log.e(LOG_TAG, e.getMessage());
			}
		}

		@Override
		public List<CrashInfo> onGetMsg() {
			List<CrashInfo> crashLogs = null;
			try {
				crashLogs = CrashManager.this.getErrorMsgFromDB();
			} catch (DbException e) {
				Log.e(LOG_TAG, e.getMessage());
			}
			return crashLogs;
		}

		@Override
		public void onSaveMsg(String msg) {
			try {
				CrashManager.this.saveErrorMsgToDB(msg);
			} catch (DbException e) {
				Log.e(LOG_TAG, e.getMessage());
			}
		}
	}
}
