/*
 * Re-renders InputActivity's HTML content when an IMG_DOWN broadcast arrives, so newly downloaded
 * images appear. It acts only for type 1 and only before editing starts, so typed text is never
 * replaced.
 */
package com.huawei.support.huaweiconnect.common.component.activityutils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.Html;

class InputImageReceiver extends BroadcastReceiver { 
	  
	final InputActivity activity;
	
	InputImageReceiver(InputActivity activity){
		this.activity = activity;
	}
	 
    @Override 
    public void onReceive(Context context, Intent intent) { 
        if (intent.getAction().equals("IMG_DOWN") && activity.type == 1 && !activity.edit) { 
        	activity.input.setText(Html.fromHtml(activity.content,activity.imageGetter, null));
        }
    } 
}
