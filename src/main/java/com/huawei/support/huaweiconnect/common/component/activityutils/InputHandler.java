/*
 * Handles save replies for InputActivity. Every message first dismisses the progress dialog. Codes
 * 110 and 112 return the field text as the content extra with RESULT_OK and finish the activity.
 * Code 111 shows a network error, except for type 3, where it is silent.
 */
package com.huawei.support.huaweiconnect.common.component.activityutils;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.huawei.support.huaweiconnect.R;
import com.huawei.support.huaweiconnect.common.dialog.CommonUtils;

class InputHandler extends Handler {
	final InputActivity activity;
	
	InputHandler(InputActivity activity){
		this.activity = activity;
	}
	
	private void success(){
		Intent data = new Intent();
		data.putExtra("content", activity.input.getText().toString());
		activity.setResult(Activity.RESULT_OK, data);
		activity.finish();
	}
	
	@Override
	public void handleMessage(Message msg) {
		activity.cancelProgressDialog();

        switch(msg.what) {
        	case 110:
        		success();
            	break;
        	case 111: {
        		if(activity.type != 3) {
	        		CommonUtils.showMsg(activity,
							activity.getString(R.string.groupspace_error_network));
        		}
        		break;
        	}
        	case 112:
        		success();
        }
	}

}
