/*
 * Cancels the watched async task when its progress dialog is cancelled, then dismisses that
 * dialog; MPAsyncTask attaches one of these to each dialog it builds.
 */
package com.huawei.mjet.request.async;

import android.content.DialogInterface;

import com.huawei.mjet.utility.Commons;

/**
 * 终止异步任务监听器
 * 
 */
@SuppressWarnings("unchecked")
class AsyncTaskCancelListener implements DialogInterface.OnCancelListener {

	/**
	 * 被监听对象
	 */
	final MPAsyncTask asyncTask;

	/**
	 * 构造函数
	 */
	AsyncTaskCancelListener(MPAsyncTask asyncTask) {
		this.asyncTask = asyncTask;
	}

	/**
	 * 取消监听时的动作
	 */
	@Override
	public void onCancel(DialogInterface dialog) {
		Commons.cancelAsyncTask(asyncTask);
		dialog.dismiss();
	}
}
