/*
 * Runs the welcome screen as a fixed chain of startup steps. checkMatchStatus runs straight from
 * onCreate. Each later step starts when the current one calls moveToNext, which advances
 * notifyFlagIndex and posts that step's flag to a WelcomeStepHandler, which then calls the
 * matching method. The default steps only log and advance. Subclasses override steps that must
 * wait on their own work, and must supply setContentView and startNextActivity, the final step.
 */
package com.huawei.mjet.activity;

import android.os.Bundle;
import android.os.Handler;

import com.huawei.mjet.system.AppConfiguration;
import com.huawei.mjet.utility.Commons;
import com.huawei.mjet.utility.LogTools;
import com.huawei.mjet.utility.NetworkUtils;

/**
 * 
 * 欢迎界面基类
 * 
 */
public abstract class MPWelcomeActivity extends MPBaseActivity {
	
	public static final int NOTIFY_CHECK_MATCH_STATUS = 9;
	
	public static final int NOTIFY_BEFORE_UPGRADE_CLIENT = 10;
	
	public static final int NOTIFY_UPGRADE_CLIENT = 11;
	
	
	public static final int NOTIFY_BEFORE_CHECK_USER_PERMISSION = 12;
	
	public static final int NOTIFY_CHECK_USER_PERMISSION = 13;
	
	public static final int NOTIFY_BEFORE_START_NEXT_ACTIVITY = 14;
	
	public static final int NOTIFY_START_NEXT_ACTIVITY = 15;
	
	/**
	 * moveToNext indexes this array by notifyFlagIndex, so array position, not the flag's numeric
	 * value, fixes the order of steps.
	 */
	private int[] NOTIFY_FLAG_VALUES = 
		{
			NOTIFY_CHECK_MATCH_STATUS,
			NOTIFY_BEFORE_UPGRADE_CLIENT,
			NOTIFY_UPGRADE_CLIENT,
			NOTIFY_BEFORE_CHECK_USER_PERMISSION,
			NOTIFY_CHECK_USER_PERMISSION,
			NOTIFY_BEFORE_START_NEXT_ACTIVITY,
			NOTIFY_START_NEXT_ACTIVITY
		};
	
	private int notifyFlagIndex = 0;
	
	/**
	 * Posting through this Handler starts each step from the message loop rather than nested
	 * inside the previous step's call.
	 */
	private Handler notifyHandler = new WelcomeStepHandler(MPWelcomeActivity.this);
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView();
		this.checkMatchStatus();
	}
	
	protected abstract void setContentView();
    
	protected void checkMatchStatus() {
		LogTools.d("welcomStep", "checkMatchStatus");
		boolean isInCompany = Commons.isAppIntranet(this);
        if (isInCompany) {
        	int result = Commons.isMatchW3client(this);
			switch (result) {
			// -1 from the match check: continue only when the configured w3 association is
			// "not_bind", otherwise show the not-installed dialog and stop here.
			case -1:
				if(Commons.isAppIntranet(this) && 
						AppConfiguration.getInstance().getAssociateWithW3().equals("not_bind")){
					this.moveToNext();
				}else{
					Commons.openW3NotInstalledDialog(this);
				}
				break;
			case 0:
				Commons.openW3NotMatchDialog(this);
				break;
			// On a match, continue if the network is up, offline login is unsupported, or w3
			// mobile login is present; otherwise show the not-login dialog.
			case 1:
				boolean isNetAvailable = 
                    NetworkUtils.isConnectivityAvailable(MPWelcomeActivity.this);
				if (isNetAvailable) {
					this.moveToNext();
				} else if(!AppConfiguration.getInstance().isSupportOfflineLogin()){
					//不支持离线登录
					this.moveToNext();
				}else if (Commons.isW3MobileLogin(this)) {
					this.moveToNext();
				} else {
					Commons.openW3NotLoginDialog(this);
				}
				break;
			// Any other result calls neither a dialog nor moveToNext, so the chain does not
			// advance.
			default:
				break;
			}
        } else {
        	this.moveToNext();
        }
	}
	
	protected void beforeUpgradeClient() {
		LogTools.d("welcomStep", "beforeUpgradeClient");
		this.moveToNext();
	}
	
	protected void upgradeClient() {
		LogTools.d("welcomStep", "upgradeClient");
		this.moveToNext();
	}
	
	protected void beforeCheckUserPermission() {
		LogTools.d("welcomStep", "beforeCheckUserPermission");
		this.moveToNext();
	}

	protected String getCheckUserPermissionUrl(){
		return "";
	}
	
	protected void checkUserPermission() {
		LogTools.d("welcomStep", "checkUserPermission");
		this.moveToNext();
	}
	
	protected void beforeStartNextActivity() {
		LogTools.d("welcomStep", "beforeStartNextActivity");
		this.moveToNext();
	}
	
	protected abstract void startNextActivity();
	
	protected int getNotifyFlagIndex(){
    	return this.notifyFlagIndex;
    }
	
	protected void moveToNext(){
		// Leaving the before-upgrade step offline with offline login supported adds 2, e.g. index
		// 1 becomes 3, skipping upgradeClient and posting NOTIFY_BEFORE_CHECK_USER_PERMISSION
		// (12); other cases move one place.
		switch(NOTIFY_FLAG_VALUES[notifyFlagIndex]){
		case NOTIFY_BEFORE_UPGRADE_CLIENT:
			boolean isNetAvailable = 
                NetworkUtils.isConnectivityAvailable(MPWelcomeActivity.this);
			if (isNetAvailable) {
				notifyFlagIndex++;
			} else if(!AppConfiguration.getInstance().isSupportOfflineLogin()){
				//不支持离线登录
				notifyFlagIndex++;
			} else {
				//跳过升级客户端
				notifyFlagIndex+=2;
			}
			break;
		default:
			notifyFlagIndex++;
			break;
		}
		int notifyFlag = NOTIFY_FLAG_VALUES[notifyFlagIndex];
		notifyHandler.sendEmptyMessage(notifyFlag);
	}
	
	
}
