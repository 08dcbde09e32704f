/*
 * Fallback MessageSender that reports every send as successful while doing nothing with the text.
 */
package com.huawei.support.huaweiconnect.common.component.sendbox;

/**
 * 默认消息监听者无任何事件
 */
class DefaultSendListener implements MessageSender{
	
	final SendMsgBox box;
	
	DefaultSendListener(SendMsgBox box){
		this.box = box;
	}
	
	@Override
	public boolean send(String msg) {
		return true;
	}
	
}
