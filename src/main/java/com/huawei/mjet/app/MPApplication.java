/*
 * Application entry point. onCreate publishes it as the static instance, loads the system
 * configuration and log settings, then starts the error-log manager. It also keeps an ordered list
 * of activities, fed through addActivityToStack and removeActivityFromStack. finishAllActivity and
 * exit use that list to close every activity, and isFinishing inspects the most recently added
 * one.
 */
package com.huawei.mjet.app;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.huawei.mjet.core.errorlog.ErrorLogManger;
import com.huawei.mjet.system.AppConfiguration;
import com.huawei.mjet.utility.LogTools;

import java.io.File;
import java.util.LinkedList;
import java.util.List;

/**
 * 应用全局的Application入口
 *
 */
public class MPApplication extends Application implements IApplication {

	/**
	 * App Log tag
	 */
	protected final String LOG_TAG = this.getClass().getSimpleName();

	/**
	 * Application
	 */
	private static IApplication instance;
	
    /**
     * Insertion order matters: isFinishing treats the last element as the top activity.
     */
    private List<Activity> activities = new LinkedList<Activity>();

	/**
	 * Application构造函数
	 */
	public MPApplication() {
	}

	/**
	 * 获取Application实例
	 * @return Application实例
	 */
	public static IApplication getInstance() {
		// Null until onCreate has run.
		return instance;
	}

	/**
	 * 初始化Config
	 */
	private void initConfiguration(Context appContext) {
		try {
			AppConfiguration.getInstance().loadSystemConfig(appContext);
			this.initLogConfiguration(appContext);
			// Reached only if loading the configuration and setting up logs did not throw; any
			// exception from this block is just logged.
			AppConfiguration.setEncryptAllRequest(false);
		} catch (Exception exception) {
			LogTools.e(LOG_TAG, "", exception);
		}
	}
	
	@Override
    public void addActivityToStack(Activity activity){
        this.activities.add(activity);
    }
    
    /**
	 * App退出
	 */
	@Override
    public void exit() {
		//退出前，再次清除所有Activity
	    this.finishAllActivity();
		// Terminates the process with status 0 once every tracked activity has been asked to
		// finish.
		System.exit(0);
	}
    
    /**
     * 结束所有Activity
     */
    @Override
    public void finishAllActivity() {
        for (int i = 0; i < activities.size(); i++) {
            Activity activity = activities.get(i);
            // Null entries and activities already finishing are skipped, so finish is never
            // requested twice.
            if (activity != null && !activity.isFinishing()) {
                activity.finish();
            }
        }

        activities.clear();
    }

	@Override
    public boolean isFinishing(){
	    // An empty list, or a null entry at the top, both count as finishing.
	    if(activities.isEmpty()){
	        return true;
	    }
	    Activity activity = activities.get(activities.size()-1);
        if(activity != null){
            return activity.isFinishing();
        }
	    return true;
	}

	/**
	 * 初始化Crash Manager
	 */
	protected void initCrashManager() {
		ErrorLogManger.getInstance().init(this.getApplicationContext());
	}
	
	
	/**
	 * 初始化日志
	 */
	protected void initLogConfiguration(Context appContext){
		LogTools.setAppLogFileDir("MEAP" + File.separator 
				+ appContext.getPackageName() 
				+ File.separator + "log");
		LogTools.switchLog(appContext);
	}

	/**
	 * APP初始化
	 */
	@Override
	public void onCreate() {
		super.onCreate();
		MPApplication.instance = this;
		
		// 初始化Config
		this.initConfiguration(this.getApplicationContext());
		// 初始化全局Crash Manager
		this.initCrashManager();

	}
	
    @Override
    public void removeActivityFromStack(Activity activity){
        this.activities.remove(activity);
    }

}
