/*
 * Passes every message to the activity's setHandler1 and then setHandler2, in that order, whatever
 * its what code.
 */
package com.huawei.support.huaweiconnect.bbs.ui;

import android.os.Handler;
import android.os.Message;

/**
 * Topic detail reply handler class.
 * 
 */

class TopicDetailRelayHandler extends Handler{
	final BBSTopicDetailActivity activity;
	TopicDetailRelayHandler(BBSTopicDetailActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void handleMessage(Message msg) {
		activity.setHandler1(msg);
    	activity.setHandler2(msg);
	}
}
