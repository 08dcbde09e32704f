package com.huawei.support.huaweiconnect.bbs.entity;

/**
 * 类型选择的回调
 */
public interface PopupWindowTypeClassCallback {
	
	/**
	 * 回调
	 */
	public void ListTypeClassCallback(String classId, String className);
}
