/*
 * Declares a single cancel operation for objects that can be stopped.
 */
package com.huawei.mjet.request.async;

public interface ICancelable {
	/**
	 * 取消请求
	 */
	public void cancel();

}
