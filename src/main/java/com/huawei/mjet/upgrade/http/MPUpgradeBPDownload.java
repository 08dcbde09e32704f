/*
 * Drives the download and install of an app upgrade package. The constructor picks an update URL,
 * sets up the shared notice download manager and looks up any earlier record for that URL. If that
 * record finished and its stream MD5 matches the server's clientMD5, the package installs at once;
 * otherwise a breakpoint download starts, with or without a progress dialog depending on the
 * isBackgroudDownload flag. Download events come back through the listener, which posts codes
 * 10001 to 10005 to downloadHandler, and that handler updates the dialog, retries, reports errors
 * or calls installApk. The dialog listeners call back into pauseDownload, startDownload and
 * startDownloadWithDialog, so all these paths share savePath, loadInfo and the dialog fields.
 */
package com.huawei.mjet.upgrade.http;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Environment;
import android.os.Handler;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.widget.Toast;

import com.huawei.mjet.request.download.IDownloadListener;
import com.huawei.mjet.request.download.MPDownloadWithNoticeManager;
import com.huawei.mjet.request.download.model.LoadInfo;
import com.huawei.mjet.request.error.IHttpErrorHandler;
import com.huawei.mjet.request.threadpool.MPPriorityThreadPool;
import com.huawei.mjet.utility.CR;
import com.huawei.mjet.utility.Commons;
import com.huawei.mjet.utility.FileUtils;
import com.huawei.mjet.utility.LogTools;
import com.huawei.mjet.utility.MD5;
import com.huawei.mjet.utility.MPUtils;
import com.huawei.mjet.utility.PackageUtils;
import com.huawei.mjet.utility.ServiceUrl;
import com.huawei.mjet.widget.dialog.IDialog;
import com.huawei.mjet.widget.dialog.IDialogContext;
import com.huawei.mjet.widget.dialog.IProgressDialog;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.concurrent.TimeUnit;

/**
 * 升级下载类
 *
 */
public class MPUpgradeBPDownload {

	final String TAG = getClass().getSimpleName();

	/**
	 * Same values as the literals the listener and message handler use for success, failure,
	 * timeout, cancel and progress.
	 */
	private final static int SUCCEED_CODE = 10001;
	private final static int ERROR_CODE = 10002;
	/**断开与服务器连接*/
	private final static int TIMEOUT_CODE = 10003;
	private final static int CANCEL_CODE = 10004;
	private final int DOWNLOAD_PROGRESS = 10005;
	/**升级包下载的默认存放目录  */
	String savePath = "";
	/**业务类管理器 */
	MPDownloadWithNoticeManager downloadManager = null;
	/**下载地址 */
	String downloadUrl = "";
	
	/**
	 * Earlier record from the manager for this URL and params, or a new empty LoadInfo when there
	 * is none; status 2 is the value checked as finished.
	 */
	LoadInfo loadInfo = null;
	/**
	 * Count of consecutive timeout retries: the message handler retries while it is below 3 and
	 * resets it to 0 on every progress message.
	 */
	int timeout_count = 0;

	private boolean isW3 = false;
	private IHttpErrorHandler errorHandler = null;
	Context mainContext;

	public static final String DOWNLOA_MODE_TYPE = "upgrade";
	/** 升级后台传递的参数集合Map */
	private HashMap<String, String> mFlagMap;
	/**
	 * Caller's handler, which may be null; the dialog listeners and downloadCanceled post 1048581
	 * to it.
	 */
	Handler upgradeHandler = null;
	/** 升级下载进度条对话框 */
	private IProgressDialog downloaddialog = null;

	private IDialog warnningDialog = null;
	/**
	 * Starts true; the listener clears it when the server reports no breakpoint support, after
	 * which executeDownload starts a plain download and IO errors count as failures instead of
	 * retried timeouts.
	 */
	boolean isSupportBreakpoints = true;

	private final String CLIENT_MD5_KEY = "clientMD5";
	private final String VALID_KEY = "valid";

	/**
	 * Created by startDownload with two threads and handed to the manager; downloadSuccess
	 * destroys it and removes it from the manager.
	 */
	MPPriorityThreadPool threadPool = null;
	/**
	 * Left null here and passed with the URL to every manager call that starts, looks up, pauses
	 * or deletes the download.
	 */
	String params = null;

	/**
	 * Free space at savePath must be strictly above 50 MiB, that is 52,428,800 bytes, before a
	 * download starts.
	 */
	private int download_free_size = 50 * 1024 * 1024;

	/**
	 * Builds a non-cancelable progress dialog at the given percent from mainContext, not from the
	 * context argument, and shows nothing when mainContext fails the validity check.
	 */
	protected void initProgressDialog(Context context,int prograssPercent) {

		if(MPUtils.checkContextIsValid(mainContext)){
			// mainContext must implement IDialogContext, or this cast throws ClassCastException.
			downloaddialog = ((IDialogContext)mainContext).getDialogFactory().createMJetProgressDialog(mainContext, 11);
			downloaddialog.setMiddleButton(mainContext.getText(CR.getStringsId(mainContext, "mjet_alert_dialog_cancel")), new MPUpgradeBPCancelListener(this));
			downloaddialog.setProgress(prograssPercent);
			downloaddialog.setCancelable(false);
			downloaddialog.setCanceledOnTouchOutside(false);
			downloaddialog.show();
		}
	}
	/**
	 * 设置进度条
	 * @param length
	 */
	protected void setDialogProgress(int length) {
		// The title gets the file size only when progress equals 1; by then the listener has
		// already stored the size in loadInfo.
		if (this.downloaddialog != null && loadInfo != null) {
			if (length == 1) {
				setProgressDialogMessage(loadInfo.getFileSize());
			}
			this.downloaddialog.setProgress(length);
		}
	}

	/**
	 * 下载错误处理
	 * @param errorMsg
	 */
	protected void showErrorTips(String errorMsg) {
		// A background download has no dialog, so its errors show as a short toast; otherwise the
		// failure dialog offers cancel or resume.
		if (isBackgroundDownload()) {
			if(MPUtils.checkContextIsValid(mainContext)){
			    Toast.makeText(mainContext, errorMsg, Toast.LENGTH_SHORT).show();
			}
		} else {
			showErrorDialog(errorMsg);
		}
	}

	protected void showErrorDialog(String errorMsg) {
		if(MPUtils.checkContextIsValid(mainContext)){
			// Built only on first use, so later calls reshow the same dialog with the body text it
			// was given the first time.
			if(warnningDialog == null) {
			    warnningDialog = ((IDialogContext)mainContext).getDialogFactory().createMJetDialog(mainContext);
				warnningDialog.setTitleText(mainContext.getString(CR.getStringsId(mainContext,"mjet_client_download_failed")));
				warnningDialog.setBodyText(errorMsg);
				warnningDialog.getBodyTextView().setMovementMethod(LinkMovementMethod.getInstance());
				warnningDialog.setLeftButton(mainContext.getString(CR.getStringsId(mainContext,"mjet_alert_dialog_cancel")), new MPUpgradeBPDismissListener(this));
				warnningDialog.setRightButton(mainContext.getString(CR.getStringsId(mainContext,"mjet_resume_update")), new MPUpgradeBPResumeListener(this));
				warnningDialog.setCancelable(false);
			}
			warnningDialog.show();
		}
	}

	/**
	 * 是否已经下载了该版本
	 */
	protected boolean isDownloadedLatestVersion(HashMap<String,String> flagMap){// 检查是否已经下载完成
		// Returns true only when the saved record has status 2 and its stream MD5 equals a
		// non-empty clientMD5. For example, a finished download with MD5 "ab" and a clientMD5 of
		// "ab" is installed without downloading again.
		String md5 = "";
		if(flagMap!=null && flagMap.containsKey(CLIENT_MD5_KEY)){
			md5 = flagMap.get(CLIENT_MD5_KEY);
		}
		if(loadInfo != null&&loadInfo.getDownloadStatus()==2){
			if(!TextUtils.isEmpty(md5)&&loadInfo.getCheckStreamMD5().equals(md5)){
				return true;
			}else{
				LogTools.p(TAG, "[Method:isDownloadedLatestVersion]  md5 is null,or md5 is not same as last time..."+md5);
			}
		}
		return false;
	}

	/**
	 * Opens the dialog at the percent already downloaded and puts the known size, if any, in its
	 * title.
	 */
	protected void showProgressDialog(Context mContext){
		long fileSize = 0;
		if(loadInfo != null){
			fileSize = loadInfo.getFileSize();
		}
		
		int downloadedProgress = getDownloadedProgress();
		this.initProgressDialog(mContext, downloadedProgress);
		setProgressDialogMessage(fileSize);		
	}
	protected void setProgressDialogMessage(long fileSize) {
		if (downloaddialog != null && mainContext != null) {

			CharSequence mSize = mainContext.getText(CR.getStringsId(mainContext, "mjet_version_download"));
			// For 5,242,880 bytes the title ends with "(5.00M)"; a size of 0 shows only the base
			// text.
			if (fileSize > 0) {
				String readall = formatFileSize(fileSize);
				downloaddialog.setTitleText(mSize+ "(" + readall + ")");
			} else {
				downloaddialog.setTitleText(mSize);
			}
		}
	}

	/**
	 * The flag arrives as a string. Boolean.valueOf gives true only for "true" in any case, and a
	 * missing key or map means a foreground download.
	 */
	protected final boolean isBackgroundDownload() {
		if(mFlagMap != null && mFlagMap.get("isBackgroudDownload") != null) {  //未设置时默认为false
			return Boolean.valueOf(mFlagMap.get("isBackgroudDownload"));
		}
		return false;
	}
	
	/**
	 * 
	 * 显示升级后台执行提示（只用于升级时）
	 */
	private void showBackgroundDownloadTips() {
		// Prefers the app's own string resource and falls back to the library's one when CR
		// returns 0 for the first name.
		int rId = CR.getStringsId(mainContext, "upgrade_background_tips");
		if (rId == 0) {
			rId = CR.getStringsId(mainContext, "mjet_background_upgrade_tips");
		}
		Toast.makeText(mainContext, mainContext.getString(rId), Toast.LENGTH_SHORT).show();
	}
	
	/**
	 * The field is set to null so that setDialogProgress and setProgressDialogMessage skip a
	 * dismissed dialog.
	 */
	protected void dissmissProgressDialog(){
		if(this.downloaddialog!=null){
			this.downloaddialog.dismiss();
			this.downloaddialog = null;
		}
	}

	/**如果进行下载，如果存在上次的下载进度，则显示进度，如果不存在则显示为0*/
	private int getDownloadedProgress(){
		// Multiplies in long before dividing; for example, 3,000,000 of 12,000,000 bytes gives 25.
		// The result is 0 without a manager or a known size.
		if (this.downloadManager != null && loadInfo != null && loadInfo.getFileSize() > 0) {
			return (int) (loadInfo.getCompleteSize() * 100L / loadInfo.getFileSize() );
		}
		return 0;
	}
	
	/**
	 * The download is started first and the dialog opened after it.
	 */
	protected final void startDownloadWithDialog(String downloadUrl){
		this.startDownload(downloadUrl);
		this.showProgressDialog(mainContext);	
		
	}
	
	/**
	 * 开始下载
	 * @param downloadUrl
	 */
	protected final void startDownload(String downloadUrl) {
		// downloadManager must already be set by initBkDownloadManager, or this call throws.
		if(threadPool == null){
			threadPool = new MPPriorityThreadPool(2, 2,0L, TimeUnit.SECONDS);
			downloadManager.setThreadPool(threadPool);
	    }
		// A resumed download keeps its earlier file path; only a new one gets a fresh timestamped
		// path.
		if(loadInfo!=null){
			savePath = loadInfo.getSavePath();
		}			
		savePath   = TextUtils.isEmpty(savePath) ? getDownloadSavePath(mainContext) : savePath;
		long free_space = FileUtils.getFreeBytes(savePath);
		// Below the limit, the foreground progress dialog is closed and the no-space message is
		// shown, and no download starts.
		if (free_space > download_free_size) {
			executeDownload(downloadUrl);
		} else {
			if(!isBackgroundDownload()) {
				dissmissProgressDialog();
			}
			showErrorTips(mainContext.getString( CR.getStringsId(mainContext, "mjet_not_space")));
		}
	}	
	/** 获取文件缓存路径 */
	private String getDownloadSavePath(Context context) {

		String path = "";
		if (FileUtils.isSDCardAvailable()) {
			// On external storage the file goes under MEAP/<package>/Download; otherwise it goes
			// into the app files directory, with mode 666 requested.
			path = Environment.getExternalStorageDirectory().getAbsolutePath()
					+ File.separator + "MEAP" + File.separator+ context.getPackageName() 
					+ File.separator + "Download" + File.separator
					+getSaveFileName(downloadUrl);
		} else {
			path = context.getFilesDir()+ File.separator
					+getSaveFileName(downloadUrl);
			FileUtils.chmodFile(path, "666");
		}
		return path;
	}
	/**执行下载操作*/
	protected final void executeDownload(String downloadUrl)  {		
		// The background flag, the latest version text and the localized "download over" text go
		// to the manager together with the listener.
		boolean isBk = this.isBackgroundDownload();
		String latestVer = "";
		
		String downloadOK = mainContext.getString(CR.getStringsId(mainContext,"mjet_filedownload_loadover"));
		
		if(mFlagMap != null && mFlagMap.containsKey("latestVersion") && !isW3) {
			latestVer = mFlagMap.get("latestVersion");
		}
	    
		
		// Without breakpoint support a plain POST download starts. Otherwise a breakpoint download
		// starts, after the background tip toast in background mode.
		if(!isSupportBreakpoints){
			downloadManager.startDownload(downloadUrl,params,"POST",savePath,DOWNLOA_MODE_TYPE,isBk,latestVer,downloadOK,downloadListener);
		}else if(isSupportBreakpoints&&downloadManager!=null){			
			if(isBk) {
			    showBackgroundDownloadTips();
			}
			downloadManager.startBPDownload(downloadUrl,params,"POST",0,savePath,DOWNLOA_MODE_TYPE,isBk,latestVer,downloadOK,downloadListener);
					
		}
	}
	
	protected final void pauseDownload() {
		// Does nothing when there is no manager or the URL is empty.
		if (downloadManager != null && !downloadUrl.equals("")) {
			downloadManager.pauseBPDownload(downloadUrl,params);
		}
	}

	/**
	 * 安装APK
	 * @param apkPath
	 */
	protected void installApk(String apkPath) {
		// When the file is missing, the update-failure message is shown instead of installing.
		File apkFile = new File(apkPath);
		if(!apkFile.exists()){
			LogTools.e(TAG, "[Method:installApk]  File not found,Please check file is exits:" + apkPath);
			String errorMsg = mainContext.getString(CR.getStringsId(mainContext, "mjet_update_failure_alert_dialog"));
		    showErrorTips(errorMsg);
		    return;
		}
		checkAndInstallPackage(apkPath);
	}
	
	/**
	 * 安装前需要先校验MD5
	 * @param apkPath
	 */
	private void checkAndInstallPackage(String apkPath) {
		// With no flag map, the package installs unchecked. valid must be "1" for the MD5 check to
		// run; any other number or a missing key skips it, and a non-numeric value throws
		// NumberFormatException.
		if(mFlagMap == null) {
			PackageUtils.installPackage(mainContext, apkPath);
			return;
		}
		int valid = 0;
		if(mFlagMap.get(VALID_KEY) != null){
			valid = Integer.parseInt(mFlagMap.get(VALID_KEY));
		}
		if (valid!=1) {
			PackageUtils.installPackage(mainContext, apkPath);
		} else {
			String md5 = "";
			if(mFlagMap.containsKey(CLIENT_MD5_KEY)) {
				
				md5 = mFlagMap.get(CLIENT_MD5_KEY);
			}
			if (!TextUtils.isEmpty(md5)) {
				if (this.isSameMD5(md5, apkPath)) {
					PackageUtils.installPackage(mainContext, apkPath);					
				} else {
					LogTools.e(TAG, "[Method:checkAndInstallPackage] md5 is not same as server...");
					// On an MD5 mismatch, the manager deletes the download record and a
					// security-risk toast is shown instead of installing.
					downloadManager.deleteDownload(downloadUrl,params);
					Toast.makeText(mainContext,mainContext.getString(CR.getStringsId(mainContext, "mjet_client_security_risks")),Toast.LENGTH_SHORT).show();
				}
			}else{
				// With valid set to 1 but no clientMD5, nothing installs and only the toast
				// appears.
				Toast.makeText(
						mainContext,
						mainContext.getString(CR.getStringsId(mainContext,
								"mjet_client_security_risks")),
								Toast.LENGTH_SHORT).show();
			}
		}
	}

	/**
	 * 四舍五入，保留2位小数点
	 * @param size
	 * @return
	 */
   public static String formatFileSize(long size){
   // Bytes and K are whole numbers, rounded half-even by DecimalFormat, while M and G keep two
   // decimals. For example, 1536 gives "2K" and 1,572,864 gives "1.50M"; sizes below 1 give an
   // empty string.
   DecimalFormat df = new DecimalFormat("#");
   DecimalFormat bg = new DecimalFormat("0.00");
   
   String fileSizeString = "";
   if (size < 1){
       return fileSizeString;
   }else if (size < 1024){
       fileSizeString = df.format((double) size) + "B";
   }else if (size < 1048576){
       fileSizeString = df.format((double) size / 1024.0) + "K";
   }else if (size < 1073741824){     
	   fileSizeString = bg.format((double) size / 1048576.0) + "M";
   }else{
	   fileSizeString = bg.format((double) size / 1073741824.0) + "G";
   }
   return fileSizeString;
   }
   /**业务回调 */
   private IDownloadListener downloadListener = new MPUpgradeBPDownloadListener(this);
	
	/**
	 * 比较MD5
	 * @param serverMD5
	 * @param filePath
	 * @return
	 */
	private boolean isSameMD5(String serverMD5,String filePath){
		// Returns false when the file cannot be opened or its MD5 is null or different; the stream
		// is closed in every path.
		boolean isSame = true;
		FileInputStream stream = null;
		try {
			stream = new FileInputStream(filePath);
			// 计算出APK的MD5码
			String apkMD5 = MD5.md5sum(stream);
			LogTools.i("apkMD5", ""+apkMD5);
			if (apkMD5 == null || !apkMD5.equals(serverMD5)) {
				isSame = false;
			}
		} catch (FileNotFoundException e) {
			LogTools.e(e);
			return false;
		}finally{
			Commons.closeInputStream(stream);
		}
		return isSame;
	}

	/**
	 * 获取文件名称，以毫秒为单位
	 * @param urlpath
	 * @return
	 */
	private String getSaveFileName(String urlpath){		
		// The name depends only on the clock in milliseconds plus ".apk", not on the URL.
		return new StringBuilder(String.valueOf(System.currentTimeMillis())).append(".apk").toString();
	}

	/**
	 * 初始化下载器
	 * @param context
	 */
	private void initBkDownloadManager(Context context) {
	
		// Reuses the shared notice manager and reconfigures it with this context, two threads, two
		// workers and the caller's error handler.
		downloadManager = MPDownloadWithNoticeManager.getNoticeInstance();
		downloadManager.setContext(context);
		downloadManager.setThreadCount(2);
		downloadManager.setThreadWorkerCount(2);
		downloadManager.setHttpErrorHandler(errorHandler);
	}

	/**
	 * 是否下载好了
	 * @return
	 */
	private boolean isDownloaded(){
		// Status 2 is the same finished value checked in isDownloadedLatestVersion.
		return loadInfo != null && loadInfo.getDownloadStatus() == 2;
	}

	/**
	 * Field initializers, including downloadListener above, run before the constructor body, so
	 * both callbacks exist before the constructor starts a download.
	 */
	@SuppressLint("HandlerLeak")
	Handler downloadHandler = new MPUpgradeBPMessageHandler(this);
	
	/**
	 * Construction starts the whole flow. The isW3 argument picks the URL source, and an empty URL
	 * only shows a toast, leaving downloadManager null.
	 */
	public MPUpgradeBPDownload(Context context,Handler handler,HashMap<String, String> flagMap, IHttpErrorHandler errorHandler,boolean isW3){

		this.mainContext = context;
		this.errorHandler = errorHandler;
		this.upgradeHandler = handler;
		this.mFlagMap = flagMap;
		if(isW3) {
			downloadUrl = ServiceUrl.getW3UpdateUrl(context);
		} else {
			downloadUrl = Commons.getAppUpdateUrl(context);
		}
		if(!downloadUrl.equals("")){
			startUpgradeDownload(context, downloadUrl);
		}else{
			LogTools.e(TAG,"[Method:MPUpgradeBPDownload]  downloadUrl"+" is null...");
			String tips = context.getResources().getString(CR.getStringsId(context, "mjet_update_url_null"));
			Toast.makeText(context, tips, Toast.LENGTH_SHORT).show();
		}
	}
	
	
	protected void startUpgradeDownload(Context context,String downloadUrl){		
		initBkDownloadManager(context);
		
		// Looks up an earlier record so that a finished or partial download can be reused.
		loadInfo = downloadManager.getDownloadInfo(downloadUrl,params);
	    
	    if(loadInfo == null){
	    	loadInfo = new LoadInfo();
	    }
		if (isDownloadedLatestVersion(mFlagMap)) {
			installApk(loadInfo.getSavePath());
		} else {
			if (isBackgroundDownload()) {
				this.startDownload(downloadUrl);								
			} else {							
				this.startDownloadWithDialog(downloadUrl);
			}   
			LogTools.d(TAG,"[Method:MPUpgradeBPDownload]  downloadUrl:"+downloadUrl);
		}			
				
	}
	
	

}
