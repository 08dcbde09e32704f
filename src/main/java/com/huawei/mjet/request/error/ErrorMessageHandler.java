/*
 * Handler that passes each delivered Message to the owner's handleErrorMessage, on the thread
 * whose Looper it was bound to at construction.
 */
package com.huawei.mjet.request.error;

import android.os.Handler;
import android.os.Message;

class ErrorMessageHandler extends Handler {
	final MPHttpErrorHandler	owner;
	ErrorMessageHandler(MPHttpErrorHandler owner){
		this.owner = owner;
	};
	@Override
	public void handleMessage(Message msg) {
		owner.handleErrorMessage(msg);
	}
}
