/*
 * Keeps one shared instance that checks for a newer client version, shows an update dialog and
 * starts the download. upgradeClient stores the caller's handler in upgradeHandler, then runs
 * checkUpgrade with the internal UpgradeMessageHandler in place of that handler. For
 * NEW_CLIENT_UPGRADE, that handler stores resultMap and shows the dialog built here. The dialog's
 * buttons go to UpgradeDialogClickListener, which reports back to upgradeHandler with the
 * UPGRADE_* codes. mContext, resultMap, upgradeHandler and isShowResultToast are shared fields
 * that each later call overwrites. The dialog and the toast depend on the mContext set by the
 * latest checkUpgrade.
 */
package com.huawei.mjet.upgrade.manager;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.widget.Toast;

import com.huawei.mjet.request.error.IHttpErrorHandler;
import com.huawei.mjet.upgrade.http.MPUpgradeBPDownload;
import com.huawei.mjet.upgrade.http.MPUpgradeTask;
import com.huawei.mjet.utility.CR;
import com.huawei.mjet.utility.MPUtils;
import com.huawei.mjet.utility.ServiceUrl;
import com.huawei.mjet.widget.dialog.IDialog;
import com.huawei.mjet.widget.dialog.IDialogContext;

import java.util.HashMap;

public class MPUpgradeManager {

	/**
	 * This is volatile so the double-checked locking in getInstance never hands another thread a
	 * reference to a partly built instance.
	 */
	private static volatile MPUpgradeManager manager = null;
	
	/**
	 * Holds the latest check task, so a new check can cancel the one still running.
	 */
	private MPUpgradeTask upgradeTask = null;
	
	/**
	 * Set by every checkUpgrade and read by the dialog, the toast and the click listener;
	 * createUpdateClientDialog casts it to IDialogContext.
	 */
	Context mContext = null;
	
	private boolean isShowResultToast = true;
	
	/**
	 * Holds the check result that UpgradeMessageHandler stores; the click listener later passes it
	 * as the download parameters.
	 */
	HashMap<String, String> resultMap;
	
	/**
	 * Holds the caller's handler for UPGRADE_* codes; only upgradeClient sets it, so plain
	 * checkUpgrade calls keep the previous value.
	 */
	Handler upgradeHandler = null;
	
	public static final int CLIENT_UPGRADE_NONE = 0x100001;
	
	/**
	 * The codes run 0x100001, 0x100002, 0x100003, then 0x100005 for UPGRADE_CANCEL, leaving
	 * 0x100004 unused, and 0x100006 for UPGRADE_START.
	 */
	public static final int NEW_CLIENT_UPGRADE = CLIENT_UPGRADE_NONE + 1;
	
	public static final int UPGRADE_SUCCESS = NEW_CLIENT_UPGRADE + 1;
	
	public static final int UPGRADE_CANCEL = UPGRADE_SUCCESS + 2;
	
	//增加消息体，用来告诉外面进入后台下载，可以在app中进行注册继续后面的流程和处理
	public static final int UPGRADE_START = UPGRADE_CANCEL + 1;
	
	/**
	 * Created for each instance, so its no-argument Handler constructor binds it to the looper of
	 * the thread that first calls getInstance.
	 */
	private Handler defaultUpgradeHandler = new UpgradeMessageHandler(this);
	
	private DialogInterface.OnClickListener defaultOnClickListener = new UpgradeDialogClickListener(this);
	
	protected MPUpgradeManager(){
	}
	
	/**
	 * Checks the field once without the lock for speed, then again inside it, so that two racing
	 * threads never create two instances.
	 */
	public static MPUpgradeManager getInstance(){
		if(null == manager){
			synchronized(MPUpgradeManager.class){
				if(null == manager){
					manager = new MPUpgradeManager();
				}
			}
		}
		return manager;
	}
	
	public void checkUpgrade(Context context, IHttpErrorHandler httpErrorHandler, Handler handler){
		checkUpgrade(context, httpErrorHandler, handler, true);
	}
	
	public void checkUpgrade(Context context, IHttpErrorHandler httpErrorHandler, Handler handler, boolean isShowResultToast){
		checkUpgrade(context, httpErrorHandler, handler, isShowResultToast, false);
	}
	
	
	public void checkUpgrade(Context context, IHttpErrorHandler httpErrorHandler, Handler handler, boolean isShowResultToast, boolean isOper){
		mContext = context;
		
		// Cancels any previous check so that only the newest task can deliver a result to the
		// handlers.
		if(upgradeTask != null){
			upgradeTask.cancel(true);
		}
		
		upgradeTask = new MPUpgradeTask(context, ServiceUrl.getUpgradeUrl(context), httpErrorHandler, handler, 1, isOper);
		
		this.isShowResultToast = isShowResultToast;
		if(isShowResultToast){
			upgradeTask.showDefaultProgress(12);
		}
		
		// The request carries an empty parameter map.
		upgradeTask.execute(new HashMap<String, String>(1));
	}
	
	/**
	 * Returns null when mContext fails the validity check, so callers must test the result. The
	 * body text comes from the "updateInfo" entry, or the default string when that entry is
	 * missing or empty. The dialog cannot be dismissed by back or an outside touch, so the user
	 * must pick one of the three buttons. All three buttons share one listener, which tells them
	 * apart by the which value.
	 */
	public IDialog createUpdateClientDialog(HashMap<String, String> updateInfo){
		IDialog updateDialog = null;

		if(MPUtils.checkContextIsValid(mContext)){
			updateDialog = ((IDialogContext)mContext).getDialogFactory().createMJetDialog(mContext);
			updateDialog.setTitleText(mContext.getString(CR.getStringsId(mContext, "mjet_version_alert_title")));

	        String info = "";
	        if(updateInfo.containsKey("updateInfo")){
	            info = updateInfo.get("updateInfo");
	        }
	        if(null == info || "".equals(info)){
	        	info = mContext.getString(CR.getStringsId(mContext, "mjet_version_alert_dialog"));
	        }
	        updateDialog.setBodyText(info);
	        updateDialog.setBottomVisibility(0);
			updateDialog.setCancelable(false);
			updateDialog.setCanceledOnTouchOutside(false);
			updateDialog.setLeftButton(mContext.getString(CR.getStringsId(mContext, "mjet_alert_update_cancel")),
					defaultOnClickListener);

			updateDialog.setMiddleButton(mContext .getString(CR.getStringsId(mContext, "mjet_alert_update_web")),
					defaultOnClickListener);

			updateDialog.setRightButton(mContext.getString(CR.getStringsId(mContext, "mjet_alert_update_ok")),
					defaultOnClickListener);
		}
        
        return updateDialog;
	}
	
	public void downloadNewClient(Context context, Handler downloadhandler, HashMap<String, String> params){
		downloadNewClient(context, downloadhandler, params, null, false);
	}
	
	
	public void downloadNewClient(Context context, Handler downloadhandler, HashMap<String, String> params, IHttpErrorHandler errorHandler, boolean isW3){
		// The new object is not kept, so any download work must come from the MPUpgradeBPDownload
		// constructor itself.
		new MPUpgradeBPDownload(context, downloadhandler, params, errorHandler, isW3);
	}
	
	public void downloadW3Client(Context context, Handler downloadhandler, HashMap<String, String> params,
			IHttpErrorHandler httpErrorHandler) {
			downloadNewClient(context, downloadhandler, params, httpErrorHandler, true);
	}
	
	
	/**
	 * 升级提示告诉用户当前版本已是最新版本
	 */
	protected void showTipsForNoneUpgrade(){
		// The toast follows the flag passed to the latest checkUpgrade call.
		if(isShowResultToast){
			Toast.makeText(mContext, CR.getStringsId(mContext, "mjet_renew_download_alert"), Toast.LENGTH_SHORT).show();
		}
	}
	
	public void upgradeClient(Context context, IHttpErrorHandler httpErrorHandler, Handler handler){
		upgradeClient(context, httpErrorHandler, handler, true);
	}
	
	public void upgradeClient(Context context, IHttpErrorHandler httpErrorHandler, Handler handler, boolean isShowResultToast){
		upgradeHandler = handler;
		upgradeClient(context, httpErrorHandler, handler, isShowResultToast, false);
	}
	
	/**
	 * The caller's handler goes into upgradeHandler while the task reports to
	 * defaultUpgradeHandler, so the manager handles the dialog itself and forwards only the final
	 * codes.
	 */
	public void upgradeClient(Context context, IHttpErrorHandler httpErrorHandler, Handler handler, boolean isShowResultToast, boolean isOper){
		upgradeHandler = handler;
		checkUpgrade(context, httpErrorHandler, defaultUpgradeHandler, isShowResultToast, isOper);
	}
}
