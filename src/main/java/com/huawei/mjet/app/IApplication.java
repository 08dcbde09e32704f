package com.huawei.mjet.app;

import android.app.Activity;

/**
 * application接口
 */
public interface IApplication {
	
	/**
	 * App退出
	 */
	public void exit();
	
	/**
	 * 添加Activity至Activity Task Stack
	 * @param activity
	 */
	public void addActivityToStack(Activity activity);
	
	/**
	 * 从Activity Task Stack中移除Activity
	 * @param activity
	 */
	public void removeActivityFromStack(Activity activity);
		
	/**
	 * 结束所有Activity
	 */
	public void finishAllActivity();
	
	/**
	 * 判断顶层的Activity是否在退出过程中
	 * @return 是否在退出过程中
	 */
	public boolean isFinishing();
}
