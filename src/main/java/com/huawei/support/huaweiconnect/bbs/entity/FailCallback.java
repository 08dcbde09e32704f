/*
 * Callback for a failure, which passes one boolean refresh flag to the receiver.
 */
package com.huawei.support.huaweiconnect.bbs.entity;

public interface FailCallback {
	void failCallback(boolean refresh);
}
