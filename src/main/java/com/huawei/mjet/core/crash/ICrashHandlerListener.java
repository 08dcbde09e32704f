/*
 * Storage callbacks to count, save, list and delete crash logs.
 */
package com.huawei.mjet.core.crash;

import java.util.List;

public interface ICrashHandlerListener {
	long onCountMsg();
	
	void onSaveMsg(String msg);
	
	List<CrashInfo> onGetMsg();
	
	void onDelMsg(String id);
}
