/*
 * Declares one operation that takes HTML text and reports a boolean result.
 */
package com.huawei.support.huaweiconnect.common.component.sendbox;

public interface MessageSender {
	public boolean send(String htmlText);
}
