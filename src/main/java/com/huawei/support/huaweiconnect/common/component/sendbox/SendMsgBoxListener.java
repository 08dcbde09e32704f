/*
 * Callback that receives message text to send and returns a boolean.
 */
package com.huawei.support.huaweiconnect.common.component.sendbox;

public interface SendMsgBoxListener
{
	boolean send(String info);
}
